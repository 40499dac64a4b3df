/*
 * Works out a car loan from a price, a down-payment share, a term in years and a yearly rate. It
 * shows the down payment, the loan, the monthly instalment and the total interest. The share is
 * picked from a ListDialog and the term from a wheel popup. The term picker writes stageMonths,
 * which calculate reads along with the field texts. The rate field starts from the short
 * commercial rate stored in UserPrefs, or from 4.75 when none is stored.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.ui.SingleWheelPopupWindow;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Car loan: the price less the down payment is repaid in equal monthly instalments (等额本息).
 * The price is in yuan; the rate is a yearly percentage, by default the commercial rate saved at
 * start.
 */
public class FragmentCarloan extends Fragment implements View.OnClickListener {
    /**
     * calculate strips "%" from the picked text and parses the rest, so each entry must stay a
     * number followed by "%".
     */
    private static final String[] downShares = {"20%", "30%", "40%", "50%", "60%", "70%", "80%"};
    /** Car loans run five years at most (汽车贷款管理办法). */
    private static final String[] loanYears = {"1年", "2年", "3年", "4年", "5年"};

    private View rootView;
    private EditText priceEdit, rateEdit;
    private TextView downText, termText;
    private TextView downPaymentText, loanText, monthlyText, interestText;
    private ListDialog downDialog;
    private SingleWheelPopupWindow termPopup;
    /**
     * The loan term in months, kept in step with termText. The default of 36 opens the page on
     * "3年".
     */
    private int stageMonths = 36;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_carloan, null);
        rootView.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.header_title)).setText("车贷计算器");
        priceEdit = (EditText) rootView.findViewById(R.id.carloan_price);
        rateEdit = (EditText) rootView.findViewById(R.id.carloan_rate);
        downText = (TextView) rootView.findViewById(R.id.carloan_down);
        downText.setText(downShares[1]);
        downText.setOnClickListener(this);
        termText = (TextView) rootView.findViewById(R.id.carloan_term);
        // Converts months to an index as stageMonths / 12 − 1, which maps 12 to 60 months onto 0
        // to 4. For 36 this gives index 2.
        termText.setText(loanYears[stageMonths / 12 - 1]);
        termText.setOnClickListener(this);
        downPaymentText = (TextView) rootView.findViewById(R.id.carloan_down_payment);
        loanText = (TextView) rootView.findViewById(R.id.carloan_amount);
        monthlyText = (TextView) rootView.findViewById(R.id.carloan_monthly);
        interestText = (TextView) rootView.findViewById(R.id.carloan_interest);
        rootView.findViewById(R.id.carloan_calculate).setOnClickListener(this);

        downDialog = new ListDialog(getActivity(), "首付比例", new ListDialog.ItemSelectListener() {
            @Override
            public void onSelect(int position) {
                downText.setText(downShares[position]);
            }
        });
        downDialog.setItems(Arrays.asList(downShares));
        termPopup = new SingleWheelPopupWindow(getActivity(), new ArrayList<>(Arrays.asList(loanYears)),
                new SingleWheelPopupWindow.OnSingleSelectListener() {
                    @Override
                    public void onSingleSelected(int position, String item) {
                        termText.setText(loanYears[position]);
                        // Positions 0 to 4 become 12 to 60 months; position 2 gives 36.
                        stageMonths = (position + 1) * 12;
                    }
                }, null);
        // Starts the wheel on the term already shown, so the wheel and the text agree.
        termPopup.setSelectedIndex(stageMonths / 12 - 1);
        // Every term is five years or less, so the commercial rate for up to five years applies.
        String sdShort = UserPrefs.getInstance(getActivity()).getSdShortRate();
        rateEdit.setText(TextUtils.isEmpty(sdShort) ? "4.75" : sdShort);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carloan_down:
                downDialog.toggle();
                break;
            case R.id.carloan_term:
                termPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.carloan_calculate:
                calculate();
                break;
        }
    }

    private void calculate() {
        double price = parse(priceEdit);
        // Converts the yearly percentage to a monthly fraction: 4.75 / 1200 ≈ 0.003958.
        double rate = parse(rateEdit) / (100 * 12);
        // Written as !(x > 0) so that an empty or unparsable field is refused along with zero.
        if (!(price > 0)) {
            showToast("请输入车价");
            return;
        }
        if (!(rate > 0)) {
            showToast("贷款利率必须大于0");
            return;
        }
        // "30%" becomes 30, so a price of 100000 gives 30000 down and a loan of 70000.
        double downPayment = price * Double.valueOf(downText.getText().toString().replace("%", "")) / 100;
        double loan = price - downPayment;
        // P·r·(1+r)^n / ((1+r)^n − 1), as FragmentHouseLoan computes 等额本息.
        double monthly = loan * rate * Math.pow(1 + rate, stageMonths) / (Math.pow(1 + rate, stageMonths) - 1);
        downPaymentText.setText(CommonUtils.formatAmount(downPayment));
        loanText.setText(CommonUtils.formatAmount(loan));
        // For example, a loan of 70000 over 36 months at 4.75% gives about 2090 a month.
        monthlyText.setText(CommonUtils.formatAmount(monthly));
        // Interest is all instalments less the loan: 36 × about 2090.1 − 70000 ≈ 5240.
        interestText.setText(CommonUtils.formatAmount(stageMonths * monthly - loan));
    }

    /**
     * Any parse failure, an empty field included, returns 0, which calculate's checks then refuse.
     */
    private static double parse(EditText edit) {
        try {
            return Double.valueOf(edit.getText().toString().trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
