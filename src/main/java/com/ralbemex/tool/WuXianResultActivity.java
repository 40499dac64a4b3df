/*
 * Shows the result of an insurance and income-tax calculation passed in the starting intent. The
 * screen has four parts: the city name, a tax formula breakdown, a per-item insurance list, and a
 * pie chart that splits pre-tax income into insurance, tax and after-tax pay. onCreate runs
 * initViews before initData, because initData writes into the views that initViews looks up. The
 * header city text and the header image both open a dialog listing the city's person and company
 * rates. That dialog uses the same detail data as the list.
 */
package com.ralbemex.tool;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.ralbemex.adapter.InsuranceDetailAdapter;
import com.ralbemex.data.WuXainCityRate;
import com.ralbemex.data.WuXainDetailData;
import com.ralbemex.data.WuXianShowData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 五险计算结果页
 *
 */

public class WuXianResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the listViewDate extra, or is an all-zero instance when that extra is absent;
     * onClick reuses it for the rate dialog.
     */
    private WuXainDetailData detailData;
    InnerListView ilvDetail;
    private PieChart mPieChart;
    private TextView cityButton, formulaText, rateText, reduceText, geshuiText;
    LinearLayout llPersonData;
    /**
     * Read from the mCurrnetCityRate extra and used both for the header text and for the rate
     * dialog.
     */
    private WuXainCityRate cityRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuxian_result);
        initViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        WuXianShowData wuXianShowDate = intent.getParcelableExtra("wuXianShowDate");
        cityRate = intent.getParcelableExtra("mCurrnetCityRate");
        // This line needs the mCurrnetCityRate extra to be present; without it the call throws.
        cityButton.setText(cityRate.getCityName());
        if (wuXianShowDate != null) {
            // The formula needs pre-tax income, total personal insurance, the tax rate and the
            // quick deduction, in that order.
            showFormula(wuXianShowDate.getMoney(), wuXianShowDate.getBaoXianPerSum(), wuXianShowDate.getTaxRate(), wuXianShowDate.getFastReduce());
        }
        detailData = intent.getParcelableExtra("listViewDate");
        // With no detail extra, every person and company amount is set to zero, so the list and
        // the dialog still have data to show.
        if (detailData == null) {
            detailData = new WuXainDetailData();
            detailData.setYanglaoPerson(0);
            detailData.setYanglaoCompany(0);
            detailData.setMedicalPerson(0);
            detailData.setMedicalCompany(0);
            detailData.setUnemploymentPerson(0);
            detailData.setUnemploymentCompany(0);
            detailData.setGongShangPerson(0);
            detailData.setGongShangCompany(0);
            detailData.setBirthPerson(0);
            detailData.setBirthCompany(0);
            detailData.setJiJinPerson(0);
            detailData.setJiJinCompany(0);
        }
        InsuranceDetailAdapter insuranceDeatailAdapter = new InsuranceDetailAdapter(WuXianResultActivity.this, true, false, detailData);
        ilvDetail.setAdapter(insuranceDeatailAdapter);
        // Three slices: insurance, personal tax and after-tax pay. All three values come from the
        // show data.
        PieData pieData = buildPieData(3, wuXianShowDate.getPieDataBaoXian(), wuXianShowDate.getPieDataGeShui(), wuXianShowDate.getPieDataShuiHou());
        // The pre-tax income becomes the chart's center text.
        setupChart(mPieChart, pieData, wuXianShowDate.getMoney());
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("计算结果");
        View btnBack = findViewById(R.id.header_back);
        btnBack.setOnClickListener(this);

        ImageView btnrightImg = (ImageView) findViewById(R.id.header_right_img);
        btnrightImg.setOnClickListener(this);
        cityButton = (TextView) findViewById(R.id.header_right);
        cityButton.setVisibility(View.VISIBLE);
        cityButton.setOnClickListener(this);
        // Placeholder text that initData replaces with the city name.
        cityButton.setText("测试城市");

        mPieChart = (PieChart) findViewById(R.id.pie_result);
        ilvDetail = (InnerListView) findViewById(R.id.tab_listview);
        llPersonData = (LinearLayout) findViewById(R.id.ll_person_money);

        // Starts on the insurance view: the detail list is shown and the person-money block is
        // hidden.
        ilvDetail.setVisibility(View.VISIBLE);
        llPersonData.setVisibility(View.GONE);
        formulaText = (TextView) findViewById(R.id.geshui_formula);
        rateText = (TextView) findViewById(R.id.geshui_rate);
        reduceText = (TextView) findViewById(R.id.geshui_reduce);
        geshuiText = (TextView) findViewById(R.id.geshui);

        CaiyiSwitchTitle caiyiSwitchTitle = (CaiyiSwitchTitle) findViewById(R.id.caiyi_result);
        List<String> titles = new ArrayList<String>();
        titles.add("保险");
        titles.add("个税");
        // Tab selection goes to a ResultTabListener bound to this activity. The tab titles are 保险
        // and 个税.
        caiyiSwitchTitle.bindTitles(titles, new ResultTabListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            // Both header views fall through to the same branch, so the text and the image open
            // the same dialog.
            case R.id.header_right://测试城市
            case R.id.header_right_img:
                // A new dialog is built on every tap, and tapping outside closes it.
                Dialog dialog = new Dialog(this, R.style.dialogTra);
                dialog.setCanceledOnTouchOutside(true);
                View dialogView = View.inflate(this, R.layout.dialog_rate, null);
                TextView titleView = (TextView) dialogView.findViewById(R.id.dilog_title);
                titleView.setText(cityRate.getCityName() + "五险一金缴存比例");
                TextView tvShowPersonYanglao = (TextView) dialogView.findViewById(R.id.tv_show_person_yanglao);
                TextView tvShowComYanglao = (TextView) dialogView.findViewById(R.id.tv_show_com_yanglao);
                TextView tvShowPersonYiliao = (TextView) dialogView.findViewById(R.id.tv_show_person_yiliao);
                TextView tvShowComYiliao = (TextView) dialogView.findViewById(R.id.tv_show_com_yiliao);
                TextView tvShowPersonShiye = (TextView) dialogView.findViewById(R.id.tv_show_person_shiye);
                TextView tvShowComShiye = (TextView) dialogView.findViewById(R.id.tv_show_com_shiye);
                TextView tvShowPersonGongshang = (TextView) dialogView.findViewById(R.id.tv_show_person_gongshang);
                TextView tvShowComGongshang = (TextView) dialogView.findViewById(R.id.tv_show_com_gongshang);
                TextView tvShowPersonShengyu = (TextView) dialogView.findViewById(R.id.tv_show_person_shengyu);
                TextView tvShowComShengyu = (TextView) dialogView.findViewById(R.id.tv_show_com_shengyu);
                TextView tvShowPersonGongjjjin = (TextView) dialogView.findViewById(R.id.tv_show_person_gongjjjin);
                TextView tvShowComGongjjjin = (TextView) dialogView.findViewById(R.id.tv_show_com_gongjjjin);
                // Each rate is shown as returned by getRate(), with a percent sign appended; the
                // value is not scaled.
                tvShowPersonYanglao.setText(cityRate.getRate().getYanglaoPerson() + "%");
                tvShowComYanglao.setText(cityRate.getRate().getYanglaoCompany() + "%");
                tvShowPersonYiliao.setText(cityRate.getRate().getMedicalPerson() + "%");
                tvShowComYiliao.setText(cityRate.getRate().getMedicalCompany() + "%");
                tvShowPersonShiye.setText(cityRate.getRate().getUnemploymentPerson() + "%");
                tvShowComShiye.setText(cityRate.getRate().getUnemploymentCompany() + "%");
                tvShowPersonGongshang.setText(cityRate.getRate().getGongShangPerson() + "%");
                tvShowComGongshang.setText(cityRate.getRate().getGongShangCompany() + "%");
                tvShowPersonShengyu.setText(cityRate.getRate().getBirthPerson() + "%");
                tvShowComShengyu.setText(cityRate.getRate().getBirthCompany() + "%");
                tvShowPersonGongjjjin.setText(cityRate.getRate().getJiJinPerson() + "%");
                tvShowComGongjjjin.setText(cityRate.getRate().getJiJinCompany() + "%");
                ListView dialogRate = (ListView) dialogView.findViewById(R.id.dialog_list_rate);
                // Same detail data as the main list. The first constructor flag is false here and
                // true in initData.
                InsuranceDetailAdapter insuranceDeatailAdapter = new InsuranceDetailAdapter(WuXianResultActivity.this, false, false, detailData);
                dialogRate.setAdapter(insuranceDeatailAdapter);
                dialog.setContentView(dialogView);
                dialog.show();
                break;
        }
    }

    /**
     * Taxable income is income minus insurance minus a fixed 3500. For example, income 10000,
     * insurance 1000, rate 0.2 and deduction 555 give taxable 5500 and tax 5500 × 0.2 − 555 = 545.
     * Income 4000 with insurance 800 gives −300, so the tax shown is zero. income is a boxed Float
     * and must not be null.
     */
    private void showFormula(Float income, float baoxian, float rate, float reduce) {
        // Below the threshold rate, reduction and tax are zero.
        if (income - baoxian - 3500 < 0) {
            reduce = 0.0f;
            rate = 0.0f;
            geshuiText.setText("¥" + 0.0);
        } else {
            geshuiText.setText("¥" + CommonUtils.formatMoney((income - baoxian - 3500) * rate - reduce));
        }
        // The 3500 is appended as a raw float, so it prints as 3500.0 instead of going through
        // formatMoney.
        formulaText.setText("¥" + CommonUtils.formatMoney(income) + "-¥" + CommonUtils.formatMoney(baoxian) + "-¥" + 3500.0f);
        // The rate is stored as a fraction and shown multiplied by 100. After the below-threshold
        // branch it shows as zero.
        rateText.setText(rate * 100 + "%");
        reduceText.setText("¥" + CommonUtils.formatMoney(reduce));
    }

    /**
     * Configures the pie chart's look, legend and center text, then attaches the data and starts
     * the animation.
     */
    private void setupChart(PieChart chart, PieData data, float price) {
        chart.setHoleColorTransparent(true);
        chart.setHoleRadius(50);
        chart.setTransparentCircleRadius(50);
        chart.setDescription("");
        Legend legend = chart.getLegend();
        legend.setTextSize(14f);

        // Value text size 0 hides the numbers on the slices; the amounts appear in the legend
        // labels instead.
        data.setValueTextSize(0f);

        chart.setDrawCenterText(true);
        chart.setDrawHoleEnabled(true);
        chart.setRotationAngle(90);

        // 触摸时不可旋转
        chart.setRotationEnabled(false);
        // Percent mode shows each slice as its share of the total, so the fractions from
        // buildPieData work as well as raw amounts would.
        chart.setUsePercentValues(true);

        // 点击效果
        chart.setTouchEnabled(false);
        chart.setCenterText("税前收入\n" + CommonUtils.formatMoney(price));

        chart.setData(data);

        // getLegend() returns the same legend as above. Here it is moved to the right of the
        // chart, and its entry gaps are converted from 6dp to pixels.
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(CommonUtils.dpToPx(this, 6f));
        l.setYEntrySpace(CommonUtils.dpToPx(this, 6f));

        // Both axes animate over 1000 ms.
        chart.animateXY(1000, 1000);
    }

    /**
     * Builds labels, colors and slice values for count slices; the only caller passes 3. When tax
     * is zero, the tax slice is left out: two colors and two labels are made, and the after-tax
     * slice takes index 1.
     */
    private PieData buildPieData(int count, float insurance, float personDeduction, float rest) {
        ArrayList<String> chartlabels = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            switch (i) {
                case 0:
                    chartlabels.add("保险  " + CommonUtils.formatMoney(insurance));
                    break;
                case 1:
                    if (personDeduction == 0) {
                        colors = new ArrayList<Integer>();
                        // Each channel is written as a sum, so this color is rgb(63, 210, 198).
                        colors.add(Color.rgb(9 + 54, 180 + 30, 178 + 20));
                        colors.add(Color.rgb(18 + 27, 126 + 32, 177 + 27));
                        break;
                    } else {
                        colors = new ArrayList<Integer>();
                        colors.add(Color.rgb(9 + 54, 180 + 30, 178 + 20));
                        colors.add(Color.rgb(196 + 41, 182 + 40, 0 + 54));
                        colors.add(Color.rgb(18 + 27, 126 + 32, 177 + 27));
                        chartlabels.add("个税  " + CommonUtils.formatMoney(personDeduction));
                    }
                    break;
                case 2:
                    chartlabels.add("税后  " + CommonUtils.formatMoney(rest));
                    break;
            }
        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Each slice is its amount divided by the total. For example, insurance 1000, tax 545 and
        // after-tax 8455 give 0.1, 0.0545 and 0.8455. A total of zero makes every share NaN.
        float personDeduRate = personDeduction / (insurance + personDeduction + rest);
        float restRate = rest / (insurance + personDeduction + rest);
        yValues.add(new Entry(insurance / (insurance + personDeduction + rest), 0));
        if (personDeduction != 0) {
            // Entry indexes follow the labels: insurance 0, tax 1, after-tax 2; without tax,
            // after-tax is label 1.
            yValues.add(new Entry(personDeduRate, 1));
        }
        yValues.add(new Entry(restRate, personDeduction != 0 ? 2 : 1));

        PieDataSet dataset = new PieDataSet(yValues, "");
        dataset.setSliceSpace(0f);
        dataset.setColors(colors);
        // densityDpi / 160 converts dp to pixels, so the selection shift is 3dp. At 480 dpi the
        // scale is 3.0 and the shift is 9 pixels.
        float scale = getResources().getDisplayMetrics().densityDpi / 160f;
        dataset.setSelectionShift(3 * (scale));

        // The labels and the entry indexes must line up one-to-one, or slices get the wrong legend
        // text.
        return new PieData(chartlabels, dataset);
    }
}
