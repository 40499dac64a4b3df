/*
 * Computes the monthly social insurance, housing fund and remaining income tax for a pre-tax
 * income under the current city's rates. It then opens WuXianResultActivity with the totals, the
 * rates and the per-item amounts. onCreateView reads the city list from a JSON asset, and the
 * dialog lists those cities with "自定义" appended last. Picking a city sets currentRate. Picking the
 * custom entry opens CustomCityActivity, whose result comes back through rateCallback. calculate
 * reads currentRate and firstTabSelected; firstTabSelected chooses the base rule.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralbemex.data.WuXainCityRate;
import com.ralbemex.data.WuXainDetailData;
import com.ralbemex.data.WuXianShowData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Social insurance and housing fund for a monthly pre-tax income in a city, with the income tax
 * left after them. Tab 0 pays on the income, held within the city's bases; tab 1 on the city's
 * lowest bases. The cities ship in the assets; "自定义" is the user's own rates.
 */
public class FragmentWuXian extends Fragment implements View.OnClickListener,
        ListDialog.ItemSelectListener {

    private static final String CITY_RATE_FILE = "wuxian_city_rate.json";
    private static final String CUSTOM_CITY = "自定义";
    /** The monthly income tax threshold and wage table of 2011: taxable up to, rate, deduction. */
    private static final float THRESHOLD = 3500f;
    /**
     * Rows are checked in order, and the first whose limit reaches the taxable amount wins. The
     * last row's Float.MAX_VALUE limit means any non-negative amount finds a row.
     */
    private static final float[][] TAX_TABLE = {{1500, 0.03f, 0}, {4500, 0.1f, 105},
            {9000, 0.2f, 555}, {35000, 0.25f, 1005}, {55000, 0.3f, 2755}, {80000, 0.35f, 5505},
            {Float.MAX_VALUE, 0.45f, 13505}};

    /**
     * Chooses the base rule in base; switchMode only changes the label text.
     */
    boolean firstTabSelected = true;
    private EditText incomeEdit;
    private TextView cityText, baseText;
    private List<WuXainCityRate> cityRates;
    /**
     * The rates calculate uses; the first listed city until another is picked.
     */
    private WuXainCityRate currentRate;
    private ListDialog cityDialog;

    /** Hands back the rate the custom screen ends with. */
    interface CityRateCallback {
        void onCityRateResult(WuXainCityRate rate);
    }

    /** Takes the rate the custom screen ends with as the current one. */
    private final CityRateCallback rateCallback = new CityRateCallback() {
        @Override
        public void onCityRateResult(WuXainCityRate rate) {
            setCityRate(rate);
        }
    };

    /** Reads the city list that ships with the app. */
    class CityRateLoader {
        List<WuXainCityRate> load() {
            try {
                // Runs during onCreateView, while getActivity is attached and non-null.
                String json = CommonUtils.readStreamToString(getActivity().getAssets().open(CITY_RATE_FILE));
                // Gson needs a full Type for a generic List, because List<WuXainCityRate>.class
                // cannot be written; the token supplies that Type.
                return new Gson().fromJson(json, new CityRateListTypeToken(this).getType());
            } catch (IOException e) {
                // A missing or unreadable asset is rethrown unchecked, so view creation fails
                // instead of showing an empty list.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wuxian, null);
        view.findViewById(R.id.header_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_title)).setText("五险一金");

        CaiyiSwitchTitle switchTitle = (CaiyiSwitchTitle) view.findViewById(R.id.wuxian_tab);
        switchTitle.bindTitles(Arrays.asList("按收入缴纳", "按最低基数"), new WuXianSwitchListener(this));
        incomeEdit = (EditText) view.findViewById(R.id.wuxian_income);
        baseText = (TextView) view.findViewById(R.id.wuxian_base);
        cityText = (TextView) view.findViewById(R.id.wuxian_city);
        cityText.setOnClickListener(this);
        view.findViewById(R.id.wuxian_calculate).setOnClickListener(this);

        cityRates = new CityRateLoader().load();
        List<String> names = new ArrayList<String>();
        for (WuXainCityRate rate : cityRates) {
            names.add(rate.getCityName());
        }
        // Appended after the cities, so its position equals cityRates.size(); onSelect uses this
        // to tell it apart.
        names.add(CUSTOM_CITY);
        cityDialog = new ListDialog(getActivity(), "选择城市", this);
        cityDialog.setItems(names);
        // The asset must hold at least one city, or get(0) throws.
        setCityRate(cityRates.get(0));
        switchMode(firstTabSelected);
        return view;
    }

    void switchMode(boolean firstTab) {
        baseText.setText(firstTab ? "缴费基数按税前收入，不低于当地下限、不高于上限" : "缴费基数按当地最低基数");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wuxian_city:
                cityDialog.toggle();
                break;
            case R.id.wuxian_calculate:
                calculate();
                break;
        }
    }

    @Override
    public void onSelect(int position) {
        if (position < cityRates.size()) {
            setCityRate(cityRates.get(position));
        } else {
            // The callback is set before the start so the custom screen can hand its rate back.
            // The stored custom rates, or the current ones, go along as starting values.
            CustomCityActivity.setCallback(rateCallback);
            startActivity(new Intent(getActivity(), CustomCityActivity.class).putExtra("currentCtyDate", customRate()));
        }
    }

    private void setCityRate(WuXainCityRate rate) {
        currentRate = rate;
        cityText.setText(rate.getCityName());
    }

    /**
     * The stored custom rates, an empty field read as 0 (split with -1 keeps trailing empty
     * fields in place); before any are stored, the current city's rates.
     */
    private WuXainCityRate customRate() {
        String stored = UserPrefs.getInstance(getActivity()).getCustomWuxianRate();
        if (stored.isEmpty()) {
            return currentRate;
        }
        // For example, "8::2" splits into "8", "", "2" and becomes "8", "0", "2".
        String[] values = stored.split(":", -1);
        for (int i = 0; i < values.length; i++) {
            if (values[i].isEmpty()) {
                values[i] = "0";
            }
        }
        WuXainCityRate custom = new WuXainCityRate();
        custom.setCityName(CUSTOM_CITY);
        custom.setRate(new WuXainCityRate.RateEntity());
        custom.getRate().setValues(values);
        return custom;
    }

    private void calculate() {
        float income;
        try {
            // An empty or non-numeric income stops here with a toast; any number that parses, zero
            // included, goes on.
            income = Float.parseFloat(incomeEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请输入税前收入", Toast.LENGTH_SHORT).show();
            return;
        }
        WuXainCityRate.RateEntity rate = currentRate.getRate();
        // Social insurance and the housing fund have separate bases, each worked out by base.
        float shebao = base(income, rate.getShebaoMin(), rate.getShebaoMax());
        float jiJin = base(income, rate.getGongJiJinMin(), rate.getGongJiJinMax());
        WuXainDetailData detail = new WuXainDetailData();
        detail.setYanglaoPerson(amount(shebao, rate.getYanglaoPerson()));
        detail.setYanglaoCompany(amount(shebao, rate.getYanglaoCompany()));
        detail.setMedicalPerson(amount(shebao, rate.getMedicalPerson()));
        detail.setMedicalCompany(amount(shebao, rate.getMedicalCompany()));
        detail.setUnemploymentPerson(amount(shebao, rate.getUnemploymentPerson()));
        detail.setUnemploymentCompany(amount(shebao, rate.getUnemploymentCompany()));
        detail.setGongShangPerson(amount(shebao, rate.getGongShangPerson()));
        detail.setGongShangCompany(amount(shebao, rate.getGongShangCompany()));
        detail.setBirthPerson(amount(shebao, rate.getBirthPerson()));
        detail.setBirthCompany(amount(shebao, rate.getBirthCompany()));
        detail.setJiJinPerson(amount(jiJin, rate.getJiJinPerson()));
        detail.setJiJinCompany(amount(jiJin, rate.getJiJinCompany()));
        // Only the person's shares form the sum taken off before tax; the company shares are only
        // listed.
        float personSum = detail.getYanglaoPerson() + detail.getMedicalPerson() + detail.getUnemploymentPerson()
                + detail.getGongShangPerson() + detail.getBirthPerson() + detail.getJiJinPerson();

        WuXianShowData show = new WuXianShowData();
        show.setMoney(income);
        show.setBaoXianPerSum(personSum);
        // For example, income 10000 with 2000 paid in gives 10000 − 2000 − 3500 = 4500. That falls
        // in the 4500 row: 4500 × 0.1 − 105 = 345.
        float taxable = income - personSum - THRESHOLD;
        float tax = 0;
        // Below the threshold the tax stays 0, and no rate or deduction is set on show.
        if (taxable >= 0) {
            for (float[] row : TAX_TABLE) {
                if (taxable <= row[0]) {
                    show.setTaxRate(row[1]);
                    show.setFastReduce(row[2]);
                    tax = CommonUtils.roundFloat(taxable * row[1] - row[2]);
                    break;
                }
            }
        }
        show.setPieDataBaoXian(personSum);
        show.setPieDataGeShui(tax);
        // After-tax pay is the income less the person's insurance and the tax.
        show.setPieDataShuiHou(income - personSum - tax);
        startActivity(new Intent(getActivity(), WuXianResultActivity.class).putExtra("wuXianShowDate", show)
                .putExtra("mCurrnetCityRate", currentRate).putExtra("listViewDate", detail));
    }

    /** The income held within the bases on tab 0, the lowest base on tab 1. */
    private float base(float income, String min, String max) {
        if (!firstTabSelected) {
            // On tab 1 the income is ignored: the city's lowest base is used even when the income
            // is above it.
            return Float.parseFloat(min);
        }
        // Clamps the income to the bases. With min 3000 and max 20000: income 2000 gives 3000,
        // 10000 stays 10000, and 30000 gives 20000.
        return Math.min(Math.max(income, Float.parseFloat(min)), Float.parseFloat(max));
    }

    private static float amount(float base, String percent) {
        // Rates are stored as percentage text: a base of 3000 at "8" gives 240.
        return CommonUtils.roundFloat(base * Float.parseFloat(percent) / 100);
    }
}
