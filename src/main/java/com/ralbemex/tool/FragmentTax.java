/*
 * Builds a TaxResultData of house-purchase taxes and opens TaxResultActivity with it. The inputs
 * are the tab, the checked housing type, the buyer and seller questions, the holding period, the
 * price and the area. Listener objects for the tab, the check buttons, the holding-period dialog
 * and the area focus each receive this fragment and work with its package-level fields. updateTax
 * recomputes the result from those fields. calculate first refuses an empty price or area, then
 * calls updateTax and passes taxResult on.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.TaxResultData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.ListDialog;

import java.util.Arrays;

/**
 * House purchase taxes. Tab 0 is a resale home, ordinary or affordable; tab 1 a new house, which
 * hides the fields about the home sold. The price is in 10,000 yuan, the amounts in yuan.
 */
public class FragmentTax extends Fragment implements View.OnClickListener {
    /** 住房登记费, which takes in the first certificate: the 工本费 row of a resale. */
    private static final double REGISTER_FEE = 80d;

    /**
     * 0 is resale and 1 is new house, in the order of the tab titles bound below.
     */
    int selectedTab = 0;
    View housingTypeLayout, ordinaryHousingLayout, housingDetailLayout, yesNoLayout, extraInfoLayout, nonOrdinaryHousingLayout;
    CompoundButton ordinaryHousingButton, affordableHousingButton;
    CompoundButton firstHomeButton, onlyHomeButton;
    TextView optionText;
    /**
     * The holding periods. updateTax compares only options[0], under 2 years, against the shown
     * text.
     */
    String[] options = {"不满2年", "满2年不满5年", "满5年"};
    /**
     * The five-year flag that updateTax reads; false at start.
     */
    boolean lastOptionSelected = false;

    private EditText areaEdit, priceEdit;
    private ListDialog optionDialog;
    /**
     * The last result built by updateTax; null until it first runs. calculate sends it in the
     * intent.
     */
    private TaxResultData taxResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tax, null);
        view.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_title)).setText("买房税费");

        CaiyiSwitchTitle switchTitle = (CaiyiSwitchTitle) view.findViewById(R.id.tax_tab);
        switchTitle.bindTitles(Arrays.asList("二手房", "新房"), new TaxTabListener(this));

        housingTypeLayout = view.findViewById(R.id.tax_housing_type);
        ordinaryHousingLayout = view.findViewById(R.id.tax_ordinary_layout);
        housingDetailLayout = view.findViewById(R.id.tax_housing_detail);
        yesNoLayout = view.findViewById(R.id.tax_yes_no);
        extraInfoLayout = view.findViewById(R.id.tax_extra_info);
        nonOrdinaryHousingLayout = view.findViewById(R.id.tax_nonordinary_layout);

        ordinaryHousingButton = (CompoundButton) view.findViewById(R.id.tax_ordinary);
        affordableHousingButton = (CompoundButton) view.findViewById(R.id.tax_affordable);
        firstHomeButton = (CompoundButton) view.findViewById(R.id.tax_first_home);
        onlyHomeButton = (CompoundButton) view.findViewById(R.id.tax_only_home);
        ordinaryHousingButton.setOnCheckedChangeListener(new OrdinaryHousingCheckListener(this));
        affordableHousingButton.setOnCheckedChangeListener(new AffordableHousingCheckListener(this));
        firstHomeButton.setOnCheckedChangeListener(new FirstYesNoCheckListener(this));
        onlyHomeButton.setOnCheckedChangeListener(new SecondYesNoCheckListener(this));

        areaEdit = (EditText) view.findViewById(R.id.housetax_mianji);
        areaEdit.setOnFocusChangeListener(new AreaFocusChangeListener(this));
        priceEdit = (EditText) view.findViewById(R.id.housetax_price);

        optionText = (TextView) view.findViewById(R.id.tax_option);
        optionText.setText(options[0]);
        optionText.setOnClickListener(this);
        optionDialog = new ListDialog(getActivity(), "房屋持有年限", new TaxSelectListener(this));
        optionDialog.setItems(Arrays.asList(options));

        view.findViewById(R.id.tax_calculate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tax_option: {
                optionDialog.toggle();
            }
            break;
            case R.id.tax_calculate: {
                calculate();
            }
            break;
        }
    }

    private void calculate() {
        // The price is checked before the area, so with both empty only the price toast shows.
        if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            showToast("请输入房屋总价");
            return;
        }
        if (TextUtils.isEmpty(areaEdit.getText().toString().trim())) {
            showToast("请输入房屋面积");
            return;
        }
        updateTax();
        // updateTax runs first, so the extra carries the result of the current inputs rather than
        // an older one.
        startActivity(new Intent(getActivity(), TaxResultActivity.class).putExtra("result", taxResult));
    }

    /**
     * Recomputes the result from the inputs as they are, and shows the 满五唯一 note where it
     * applies: a resale held 5 years, which an affordable home must be before it is sold.
     */
    void updateTax() {
        boolean ordinary = ordinaryHousingButton.isChecked();
        // An affordable home counts as held five years whatever holding option is picked.
        boolean fiveYears = lastOptionSelected || !ordinary;
        extraInfoLayout.setVisibility(selectedTab == 0 && fiveYears ? View.VISIBLE : View.GONE);

        // The field is in units of 10000 yuan, so 300 becomes 3000000.
        double price = parse(priceEdit) * 10000;
        double area = parse(areaEdit);
        TaxResultData data = new TaxResultData();
        // Type 2 is new house, 0 ordinary resale and 1 affordable resale. The branches below key
        // off this value.
        data.setType(selectedTab == 1 ? 2 : (ordinary ? 0 : 1));

        // 契税, paid by the buyer on every purchase.
        if (!firstHomeButton.isChecked()) {
            data.setQiShui(price * 0.03);
            data.setQiShuiDetail("非首套住房：成交价 × 3%");
        } else if (area <= 90) {
            data.setQiShui(price * 0.01);
            data.setQiShuiDetail("首套住房，面积90㎡及以下：成交价 × 1%");
        } else {
            data.setQiShui(price * 0.015);
            data.setQiShuiDetail("首套住房，面积90㎡以上：成交价 × 1.5%");
        }

        double sum = data.getQiShui();
        if (data.getType() == 2) {
            // A new house pays a 2% maintenance fund, a 3 yuan per m² trading fee and the fixed 80
            // fee. For example, 3000000 and 85 m² add 60000 + 255 + 80 on top of the 契税.
            data.setFangWuWeiXiu(price * 0.02);
            data.setFangWuWeiXiuDetail("成交价 × 2%");
            data.setJiaoYiFei(area * 3);
            data.setJiaoYiFeiDetail("面积 × 3元/㎡");
            data.setChanQuanFei(REGISTER_FEE);
            sum += data.getFangWuWeiXiu() + data.getJiaoYiFei() + data.getChanQuanFei();
        } else {
            // 个人所得税 on a resale: none for 满五唯一, else 1% of the price (核定征收).
            if (fiveYears && onlyHomeButton.isChecked()) {
                // Needs both conditions: held five years (or affordable) and the seller's only
                // home.
                data.setGeRenShuiDetail("满5年且为卖方家庭唯一住房：免征");
            } else {
                // 3000000 gives 30000.
                data.setGeRenShui(price * 0.01);
                data.setGeRenShuiDetail("成交价 × 1%");
            }
            if (data.getType() == 0) {
                // 增值税 at 5% on the price without tax, for a home held less than 2 years.
                if (options[0].equals(optionText.getText().toString())) {
                    // For example, 3000000 / 1.05 × 0.05 ≈ 142857.14.
                    data.setZengZhiShui(price / 1.05 * 0.05);
                    data.setZengZhiShuiDetail("不满2年：成交价 ÷ 1.05 × 5%");
                } else {
                    data.setZengZhiShuiDetail("满2年：免征");
                }
            } else {
                // An affordable resale pays the 10% land price instead of the 增值税: 300000 on
                // 3000000.
                data.setZongHeDi(price * 0.1);
                data.setZongHeDiDetail("成交价 × 10%");
            }
            // Adds all three getters whichever branch ran, plus the fixed 80 fee.
            sum += data.getZengZhiShui() + data.getGeRenShui() + data.getZongHeDi() + REGISTER_FEE;
        }
        data.setSum(sum);
        // Assigned only at the end, so taxResult never holds a half-built result.
        taxResult = data;
    }

    private static double parse(EditText edit) {
        try {
            return Double.valueOf(edit.getText().toString().trim());
        } catch (Exception e) {
            // an empty or unparsable field counts as zero until calculate refuses it
            return 0d;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
