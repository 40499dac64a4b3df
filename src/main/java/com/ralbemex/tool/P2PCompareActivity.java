/*
 * Parses the product list once and builds the feature filter from every product's features. It
 * starts with the first two products chosen. A wheel pick or a filter change replaces the pair
 * through choose, which also clears the old incomes. calculate reads the amount and days and fills
 * both incomes. The filter always starts from the full list, not from the current choices.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.net.bean.FinancialProductBean;
import com.ralbemex.ui.SupportPopDialog;
import com.ralbemex.ui.WheelPickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 收益对比: two products of the list (extra ALL_PRODUCT_KEY, JSON) picked on two wheels, an amount
 * and a term in days; each one earns amount * yearRate% * days / 365. The filter keeps the
 * products that offer every feature ticked.
 */
public class P2PCompareActivity extends BaseActivity implements View.OnClickListener,
        WheelPickerDialog.OnConfirmListener, SupportPopDialog.OnSupportSubmitListener {

    /**
     * products is the full list; choices is the list the wheels currently offer, which is either
     * products or a filtered subset of it.
     */
    private ArrayList<FinancialProductBean> products;
    private ArrayList<FinancialProductBean> choices;
    private FinancialProductBean left, right;

    private TextView selectText, leftNameText, leftIncomeText, rightNameText, rightIncomeText;
    private EditText amountEdit, daysEdit;
    private WheelPickerDialog pickerDialog;
    private SupportPopDialog supportDialog;

    /**
     * Always shows two decimals and at least one integer digit, so 0.5 becomes "0.50".
     */
    private DecimalFormat format = new DecimalFormat("#0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pcompare);
        products = new Gson().fromJson(getIntent().getStringExtra("ALL_PRODUCT_KEY"),
                new TypeToken<ArrayList<FinancialProductBean>>() {}.getType());

        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText("收益对比");
        TextView filterView = (TextView) findViewById(R.id.header_right);
        filterView.setText("筛选");
        filterView.setVisibility(View.VISIBLE);
        filterView.setOnClickListener(this);

        selectText = (TextView) findViewById(R.id.p2pcompare_select);
        selectText.setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.p2pcompare_amount);
        daysEdit = (EditText) findViewById(R.id.p2pcompare_days);
        findViewById(R.id.p2pcompare_calculate).setOnClickListener(this);
        leftNameText = (TextView) findViewById(R.id.p2pcompare_left_name);
        leftIncomeText = (TextView) findViewById(R.id.p2pcompare_left_income);
        rightNameText = (TextView) findViewById(R.id.p2pcompare_right_name);
        rightIncomeText = (TextView) findViewById(R.id.p2pcompare_right_income);

        // The set keeps first-seen order and drops repeats, so products with [A,B] and [B,C] give
        // A, B, C.
        LinkedHashSet<String> features = new LinkedHashSet<String>();
        for (FinancialProductBean product : products) {
            features.addAll(product.getSupports());
        }
        ArrayList<String> featureList = new ArrayList<String>(features);
        supportDialog = new SupportPopDialog(this, "支持功能", featureList, featureList, this);
        setChoices(products);
    }

    /**
     * Rebuilds the picker so the wheels list only the current choices, then resets the pair to
     * indices 0 and 1. This needs at least two entries.
     */
    private void setChoices(ArrayList<FinancialProductBean> list) {
        choices = list;
        ArrayList<String> names = new ArrayList<String>();
        for (FinancialProductBean product : choices) {
            names.add(product.getPName());
        }
        pickerDialog = new WheelPickerDialog(this, "选择对比产品", names, names, this);
        choose(0, 1);
    }

    private void choose(int leftIndex, int rightIndex) {
        left = choices.get(leftIndex);
        right = choices.get(rightIndex);
        // Keeps the wheels on the current pair when the picker is opened again.
        pickerDialog.setDefault(leftIndex, rightIndex);
        selectText.setText(left.getPName() + " VS " + right.getPName());
        leftNameText.setText(left.getPName() + " " + left.getYearRate() + "%");
        rightNameText.setText(right.getPName() + " " + right.getYearRate() + "%");
        // Clears the incomes so results for the previous pair are not shown next to the new one.
        leftIncomeText.setText("");
        rightIncomeText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_right:
                supportDialog.show();
                break;
            case R.id.p2pcompare_select:
                pickerDialog.show();
                break;
            case R.id.p2pcompare_calculate:
                calculate();
                break;
        }
    }

    @Override
    public void onConfirm(int leftIndex, int rightIndex) {
        // Choosing the same product on both wheels is refused, and the previous pair stays.
        if (leftIndex == rightIndex) {
            showToast("请选择两个不同的产品");
            return;
        }
        choose(leftIndex, rightIndex);
    }

    @Override
    public void onSubmit(String id, HashMap<String, String> items) {
        ArrayList<FinancialProductBean> kept = new ArrayList<FinancialProductBean>();
        for (FinancialProductBean product : products) {
            boolean offersAll = true;
            for (Map.Entry<String, String> item : items.entrySet()) {
                // Only items marked "1" are required. For example, with A and B ticked, a product
                // offering only [A] is dropped. With nothing ticked, every product is kept.
                if ("1".equals(item.getValue()) && !product.getSupports().contains(item.getKey())) {
                    offersAll = false;
                }
            }
            if (offersAll) {
                kept.add(product);
            }
        }
        // With fewer than two matches, the current choices and picker stay unchanged.
        if (kept.size() < 2) {
            showToast("符合条件的产品不足两个");
            return;
        }
        setChoices(kept);
    }

    private void calculate() {
        double amount = 0;
        int days = 0;
        try {
            // A failed parse leaves its value as it was. If the amount parses but the days don't,
            // days stays 0 and the days prompt shows.
            amount = Double.valueOf(amountEdit.getEditableText().toString());
            days = Integer.valueOf(daysEdit.getEditableText().toString());
        } catch (Exception e) {
        }
        // Written as !(amount > 0) so that NaN, which Double.valueOf accepts, is rejected along
        // with zero and negative amounts.
        if (!(amount > 0)) {
            showToast("请输入投资金额");
            return;
        }
        if (days <= 0) {
            showToast("请输入投资天数");
            return;
        }
        leftIncomeText.setText(format.format(income(left, amount, days)) + "元");
        rightIncomeText.setText(format.format(income(right, amount, days)) + "元");
    }

    private double income(FinancialProductBean product, double amount, int days) {
        double yearRate = 0;
        try {
            yearRate = Double.valueOf(product.getYearRate());
        } catch (Exception e) {
        }
        // Example: 10000 at 5 for 73 days gives 10000 * 5 / 100 = 500, then 500 * 73 / 365 = 100,
        // shown as "100.00元". A rate that can't be parsed gives an income of 0.
        return amount * yearRate / 100 * days / 365;
    }
}
