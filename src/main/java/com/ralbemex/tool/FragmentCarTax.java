/*
 * Computes the one-off costs of buying a car from a typed price and three picked options, then
 * shows each amount and their sum. Taps on the three option fields go through pick, which reuses
 * one ListDialog for every list and records in pickerType which list is open. The calculate button
 * runs calculate, which reads the picked texts back by their index in the option lists. The
 * commercial insurance comes from a hosted child FragmentCarInsuranceFee: calculate gives it the
 * price and the seat choice, then reads its total.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Car purchase taxes and insurance for a private passenger car: purchase tax, plate fees, the
 * vehicle and vessel tax of the first year, compulsory insurance and the commercial insurance
 * checked in the hosted FragmentCarInsuranceFee. The price is in yuan, VAT included.
 */
public class FragmentCarTax extends Fragment implements View.OnClickListener {
    /** 号牌工本费 100 yuan, 行驶证 10 and 登记证书 10. */
    private static final double REGISTER_FEE = 120d;
    /** Yearly vehicle and vessel tax by displacement, Beijing's amounts. */
    private static final int[] VEHICLE_TAX = {300, 420, 480, 900, 1920, 3480, 5280};

    /**
     * Type number of the list the shared dialog shows: 1 displacement, 2 seats, 3 month. pick sets
     * it before the dialog opens.
     */
    int pickerType;
    TextView displacementText, seatsText, monthText;
    List<String> displacementOptions = Arrays.asList("1.0L(含)以下", "1.0-1.6L(含)", "1.6-2.0L(含)", "2.0-2.5L(含)",
            "2.5-3.0L(含)", "3.0-4.0L(含)", "4.0L以上");
    List<String> seatsOptions = Arrays.asList("6座以下", "6-10座");
    /**
     * Filled in onCreate with "1月" to "12月", so index i stands for month i + 1.
     */
    List<String> monthOptions = new ArrayList<>();

    private EditText priceEdit;
    private TextView purchaseTaxText, registerText, vehicleTaxText, compulsoryText, commercialText, sumText;
    private ListDialog optionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled here rather than in onCreateView, which can run more than once for the same
        // instance and would then append a second set of months.
        for (int month = 1; month <= 12; month++) {
            monthOptions.add(month + "月");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cartax, null);
        view.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_title)).setText("购车税费");
        priceEdit = (EditText) view.findViewById(R.id.cartax_price);
        displacementText = (TextView) view.findViewById(R.id.cartax_displacement);
        seatsText = (TextView) view.findViewById(R.id.cartax_seats);
        monthText = (TextView) view.findViewById(R.id.cartax_month);
        displacementText.setText(displacementOptions.get(1));
        seatsText.setText(seatsOptions.get(0));
        // Opens on the current month, so getCurrentMonth must give 1 to 12 for this index to fall
        // in 0 to 11. Displacement opens on the second band and seats on the first.
        monthText.setText(monthOptions.get(CommonUtils.getCurrentMonth() - 1));
        displacementText.setOnClickListener(this);
        seatsText.setOnClickListener(this);
        monthText.setOnClickListener(this);
        optionDialog = new ListDialog(getActivity(), "", new CarTaxSelectListener(this));
        view.findViewById(R.id.cartax_calculate).setOnClickListener(this);

        purchaseTaxText = (TextView) view.findViewById(R.id.cartax_purchase_tax);
        registerText = (TextView) view.findViewById(R.id.cartax_register);
        vehicleTaxText = (TextView) view.findViewById(R.id.cartax_vehicle_tax);
        compulsoryText = (TextView) view.findViewById(R.id.cartax_compulsory);
        commercialText = (TextView) view.findViewById(R.id.cartax_commercial);
        sumText = (TextView) view.findViewById(R.id.cartax_sum);
        // Adds the insurance child only when the container has none yet. A recreated view then
        // keeps the child the manager restored instead of stacking another.
        if (getChildFragmentManager().findFragmentById(R.id.cartax_insurance) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.cartax_insurance, new FragmentCarInsuranceFee()).commit();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cartax_displacement:
                pick(1, displacementOptions, "排量");
                break;
            case R.id.cartax_seats:
                pick(2, seatsOptions, "座位数");
                break;
            case R.id.cartax_month:
                pick(3, monthOptions, "购车月份");
                break;
            case R.id.cartax_calculate:
                calculate();
                break;
        }
    }

    /**
     * Swaps the dialog's items and title on every open, so one dialog serves all three lists.
     */
    private void pick(int type, List<String> options, String title) {
        pickerType = type;
        optionDialog.setItemsWithTitle(options, title);
        optionDialog.toggle();
    }

    private void calculate() {
        double price;
        try {
            // Double.valueOf also accepts "NaN", and NaN > 0 is false, so the check below refuses
            // it as well.
            price = Double.valueOf(priceEdit.getText().toString().trim());
        } catch (Exception e) {
            price = 0;
        }
        // Written as !(x > 0) so that an empty or unparsable price is refused along with zero.
        if (!(price > 0)) {
            Toast.makeText(getActivity(), "请输入裸车价", Toast.LENGTH_SHORT).show();
            return;
        }
        // True only for the second seat option, "6-10座".
        boolean moreSeats = seatsOptions.indexOf(seatsText.getText().toString()) == 1;
        // 车辆购置税: 10% of the price without its 13% VAT.
        double purchaseTax = price / 1.13 * 0.1;
        // The first year's tax counts the months from the month of purchase on.
        int month = monthOptions.indexOf(monthText.getText().toString()) + 1;
        // For example, the 420 band bought in 7月 gives 420 / 12 × (13 − 7) = 210. A purchase in 1月
        // pays the whole year, and one in 12月 pays a twelfth.
        double vehicleTax = VEHICLE_TAX[displacementOptions.indexOf(displacementText.getText().toString())] / 12d * (13 - month);
        // 交强险 of a private car: 950 yuan under 6 seats, 1100 with 6 or more.
        double compulsory = moreSeats ? 1100 : 950;
        FragmentCarInsuranceFee insurance = (FragmentCarInsuranceFee) getChildFragmentManager().findFragmentById(R.id.cartax_insurance);
        // setCar is called before getTotal, so the total is read after the child has this price
        // and seat choice.
        insurance.setCar(price, moreSeats);
        double commercial = insurance.getTotal();

        // For example, a price of 100000 gives a purchase tax of 100000 / 1.13 × 0.1 ≈ 8849.56.
        purchaseTaxText.setText(CommonUtils.formatAmount(purchaseTax));
        registerText.setText(CommonUtils.formatAmount(REGISTER_FEE));
        vehicleTaxText.setText(CommonUtils.formatAmount(vehicleTax));
        compulsoryText.setText(CommonUtils.formatAmount(compulsory));
        commercialText.setText(CommonUtils.formatAmount(commercial));
        // The total adds the fixed 120 fee to the four computed amounts. For example: 8849.56 +
        // 120 + 210 + 950 + the commercial total.
        sumText.setText(CommonUtils.formatAmount(purchaseTax + REGISTER_FEE + vehicleTax + compulsory + commercial));
    }
}
