/*
 * Loan calculator screen that turns a loan amount, a term and annual rates into equal-installment
 * and equal-principal figures for an sd part, a gjj part or both. onCreate builds the three result
 * rows and opens the history store. onCreateView inflates the layout, wires the three wheel popups
 * and loads saved rates from UserPrefs, and the popup listeners then keep stageMonths, discount
 * and gjjMultiplier in step with what is picked. A click on calculate reads the inputs into a
 * HouseLoanData, validates it per loanType, runs computeResults and computeDecreasing into the
 * shared results list, refreshes the adapter and inserts a history record, keeping the last valid
 * data for the detail screen.
 */
package com.ralbemex.tool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.CompareResultAdapter;
import com.ralbemex.data.HouseLoanCPResultData;
import com.ralbemex.data.HouseLoanData;
import com.ralbemex.data.HouseLoanHistoryData;
import com.ralbemex.database.HouseLoanHistoryDao;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.SingleWheelPopupWindow;
import com.ralbemex.util.UserPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles its own clicks in onClick by view id; the popup listeners are inner classes because they
 * write straight into this fragment's term, rate and discount fields.
 */
public class FragmentHouseLoan extends Fragment implements View.OnClickListener {

    private View rootView;
    private CaiyiSwitchTitle tabTitle;
    private SingleWheelPopupWindow stagePopup, discountPopup, gjjRatePopup;
    private TextView stageText, discountText, sdRateText, gjjRateText;
    private TextView sdRateInfo, gjjRateInfo;
    private Dialog tipDialog;
    private EditText sdAmount, gjjAmount;
    private View gjjMainLayout, sdLayout, sdRateLayout, gjjRateLayout;
    private InnerListView compareList;
    private CompareResultAdapter adapter;
    /**
     * Three rows in a fixed order: monthly payment, total interest, and principal plus interest.
     * computeResults and computeDecreasing address them by index 0, 1 and 2, so the order built in
     * onCreate must not change.
     */
    private ArrayList<HouseLoanCPResultData> results;
    private RateTypeListener gjjRateListener;

    private HouseLoanHistoryDao historyStore;

    /**
     * Null until the first calculation that passes validation; the detail button refuses to open
     * the result screen while it is null.
     */
    private HouseLoanData loanData;

    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Static, so every instance shares it; onCreate fills its 26 slots with 5 through 30 years, so
     * wheel position p means p + 5 years.
     */
    private static final String[] loanYears = new String[26];
    /**
     * Index 0 means no change; labels with 折 are divided by 10 (8.5 gives 0.85) and labels with 倍
     * are used as they are (1.1 gives 1.1), see DiscountListener.
     */
    private static final String[] discounts = {"无折扣", "7.0折", "8.0折", "8.3折", "8.5折", "8.8折", "9.0折", "9.5折",
            "1.05倍", "1.1倍", "1.2倍", "1.3倍"};
    /**
     * Wheel labels for the gjj rate; RateTypeListener maps index 0 to multiplier 1 and index 1 to
     * 1.1. Both arrays are static and onCreateView overwrites them from saved prefs, so later
     * instances start from the rewritten text.
     */
    private static final String[] gjjRateLong = {"首套3.25%", "二套1.1倍:3.58%"};
    private static final String[] gjjRateShort = {"首套2.75%", "二套1.1倍:3.03%"};
    /**
     * Only 0, 1 and 2 are handled by the switches in calculate and updateVisibility; any other
     * value skips input reading, validation and visibility changes there.
     */
    int loanType = 0;// 0:商贷 1:公积金 2:组合贷款
    /**
     * Term in months; the default 240 selects wheel index 240 / 12 - 5 = 15 in onCreateView. A
     * term of 60 months or less uses the short rates everywhere.
     */
    private int stageMonths = 240;
    /**
     * Annual rates in percent, so 4.9 means 4.9% a year; calculate divides by 1200 to get a
     * monthly rate. Saved values from UserPrefs replace these defaults in onCreateView.
     */
    private double sdLongRate = 4.9f;
    private double gjjLongRate = 3.25f;
    private double sdShortRate = 4.75f;
    private double gjjShortRate = 2.75f;
    // 利率折扣，默认为1，在这基础上×0.95为9.5折,×0.85为8.5折
    private double discount = 1f;
    /**
     * Applied only to the gjj rates, the way discount is applied only to the sd rates.
     */
    private double gjjMultiplier = 1f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < loanYears.length; i++) {
            loanYears[i] = (i + 5) + "年";
        }
        results = new ArrayList<>();
        String[] titles = {"每月月供", "利息总计", "本息共计"};
        String[] debxs = {"0.00", "0.00", "0.00"};
        String[] debjs = {"0.00", "0.00", "0.00"};
        String[] units = {"元", "万元", "万元"};
        String[] other = {"每月递减¥0.00元", "", ""};
        // One row per title with both methods' values zeroed, so the list shows placeholders
        // before any calculation.
        for (int i = 0; i < titles.length; i++) {
            HouseLoanCPResultData data = new HouseLoanCPResultData();
            data.setTitle(titles[i]);
            data.setDebxValue(debxs[i]);
            data.setDebjValue(debjs[i]);
            data.setPayUnit(units[i]);
            data.setOtherValue(other[i]);
            results.add(data);
        }
        // Obtained here so the store exists before calculate can insert into it.
        historyStore = HouseLoanHistoryDao.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; when the fragment's view is created again, the old
        // root is detached from its previous parent first, since a view can have only one parent.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_houseloan, null);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        TextView textRight = (TextView) rootView.findViewById(R.id.header_right);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText("历史记录");
        textRight.setOnClickListener(this);
        // One dialog with one tip image serves both the equal-installment and the equal-principal
        // tip buttons.
        tipDialog = new Dialog(getActivity(), R.style.dialog);
        ImageView tipImage = new ImageView(getActivity());
        tipImage.setBackgroundResource(R.drawable.corner_white_shape);
        tipDialog.setCanceledOnTouchOutside(true);
        tipImage.setImageResource(R.drawable.debxtips_img);
        tipDialog.setContentView(tipImage);
        rootView.findViewById(R.id.houseloan_tip_debx).setOnClickListener(this);
        rootView.findViewById(R.id.houseloan_tip_debj).setOnClickListener(this);
        rootView.findViewById(R.id.houseloan_result_detail).setOnClickListener(this);
        compareList = (InnerListView) rootView.findViewById(R.id.houseloan_comparelist);
        adapter = new CompareResultAdapter(getActivity());
        compareList.setAdapter(adapter);
        adapter.setData(results);
        // Kept in a field because StageListener calls it directly when the term changes.
        gjjRateListener = new RateTypeListener();
        gjjRatePopup = new SingleWheelPopupWindow(getActivity(), new ArrayList<>(Arrays.asList(gjjRateLong)),
                gjjRateListener, null);
        gjjRatePopup.resetSelection();
        stagePopup = new SingleWheelPopupWindow(getActivity(), new ArrayList<>(Arrays.asList(loanYears)),
                new StageListener(), null);
        // Puts the term wheel on the entry matching the default stageMonths; with 240 that is
        // index 15, the 20-year label.
        stagePopup.setSelectedIndex(stageMonths / 12 - 5);
        discountPopup = new SingleWheelPopupWindow(getActivity(), new ArrayList<>(Arrays.asList(discounts)),
                new DiscountListener(), null);
        discountPopup.resetSelection();
        initViews(rootView);
        String sdlong = UserPrefs.getInstance(getActivity()).getSdLongRate();
        String sdshort = UserPrefs.getInstance(getActivity()).getSdShortRate();
        String sdLabel = UserPrefs.getInstance(getActivity()).getSdRateLabel();
        String gjjlong = UserPrefs.getInstance(getActivity()).getGjjLongRate();
        String gjjshort = UserPrefs.getInstance(getActivity()).getGjjShortRate();
        String gjjLabel = UserPrefs.getInstance(getActivity()).getGjjRateLabel();
        // Saved sd rates are applied only when a long rate string exists. If the short string does
        // not parse, Double.valueOf throws after sdLongRate is already set, so sdShortRate keeps
        // its default, the rate label is not refreshed and the exception is dropped.
        if (!TextUtils.isEmpty(sdlong)) {
            sdRateInfo.setText(sdLabel + sdlong + "%");
            try {
                sdLongRate = Double.valueOf(sdlong);
                sdShortRate = Double.valueOf(sdshort);
                sdRateText.setText("基准利率" + decimalFormat.format(sdLongRate));
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(gjjlong)) {
            gjjRateInfo.setText(gjjLabel + gjjlong + "%");
            try {
                gjjLongRate = Double.valueOf(gjjlong);
                gjjShortRate = Double.valueOf(gjjshort);
                // Rebuilds the gjj wheel labels from the saved rates, the second entry showing the
                // rate times 1.1, then reloads the wheel with the long-term list because the
                // default term is over 60 months.
                gjjRateLong[0] = "首套" + gjjlong + "%";
                gjjRateLong[1] = "二套1.1倍:" + decimalFormat.format(gjjLongRate * 1.1f) + "%";
                gjjRateShort[0] = "首套" + gjjshort + "%";
                gjjRateShort[1] = "二套1.1倍:" + decimalFormat.format(gjjShortRate * 1.1f) + "%";
                gjjRatePopup.setItems(new ArrayList<>(Arrays.asList(gjjRateLong)));
                gjjRateText.setText(gjjRateLong[0]);
            } catch (Exception e) {
            }
        }
        // Must run after initViews, which looks up the layouts this method toggles.
        updateVisibility();
        return rootView;
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.header_back).setVisibility(View.GONE);
        TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        headerTitle.setText("房贷计算器");
        tabTitle = (CaiyiSwitchTitle) rootView.findViewById(R.id.houseloan_tab);
        String[] titles = new String[]{"商业贷款", "公积金贷款", "组合贷款"};
        tabTitle.bindTitles(Arrays.asList(titles), new TitleSwitchListener(this));
        gjjMainLayout = rootView.findViewById(R.id.houseloan_gongjijin_main);
        gjjAmount = (EditText) rootView.findViewById(R.id.houseloan_gongjijin);
        gjjRateText = (TextView) rootView.findViewById(R.id.houseloan_gongjijin_lilv);
        gjjRateText.setOnClickListener(this);
        gjjRateLayout = rootView.findViewById(R.id.houseloan_gongjijin_lilv_main);
        sdLayout = rootView.findViewById(R.id.houseloan_shangdai_main);
        sdAmount = (EditText) rootView.findViewById(R.id.houseloan_shangdai);
        sdRateText = (TextView) rootView.findViewById(R.id.houseloan_shangdai_lilv);
        sdRateLayout = rootView.findViewById(R.id.houseloan_shangdai_lilv_main);
        stageText = (TextView) rootView.findViewById(R.id.houseloan_stage);
        stageText.setOnClickListener(this);
        discountText = (TextView) rootView.findViewById(R.id.houseloan_shangdai_sale);
        discountText.setOnClickListener(this);
        sdRateInfo = (TextView) rootView.findViewById(R.id.houseloan_shangdai_lilvinfo);
        sdRateInfo.setOnClickListener(this);
        gjjRateInfo = (TextView) rootView.findViewById(R.id.houseloan_gongjijin_lilvinfo);
        gjjRateInfo.setOnClickListener(this);
        rootView.findViewById(R.id.houseloan_calculate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is shared by all branches; only the history, detail and rate-table branches
        // start it.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.header_right:
                intent.setClass(getActivity(), HouseloanHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.houseloan_tip_debx:
                tipDialog.show();
                break;
            case R.id.houseloan_tip_debj:
                tipDialog.show();
                break;
            case R.id.houseloan_result_detail:
                if (loanData == null) {
                    showToast("请先计算结果");
                    return;
                }
                intent.setClass(getActivity(), HouseLoanResultActivity.class);
                intent.putExtra("HOUSELOAN_DATA", loanData);
                startActivity(intent);
                break;
            case R.id.houseloan_stage:
                stagePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.houseloan_gongjijin_lilv:
                gjjRatePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.houseloan_shangdai_sale:
                discountPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;
            case R.id.houseloan_calculate:
                calculate();
                break;
            // Both rate info labels open the same rate-table page in WebActivity.
            case R.id.houseloan_shangdai_lilvinfo:
            case R.id.houseloan_gongjijin_lilvinfo:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("WEBPAGE_TITLE", "贷款利率表");
                intent.putExtra("WEBPAGE_URL", "http://www.rates-site.example/5/lilvbiao.html");
                startActivity(intent);
                break;
        }
    }

    private void calculate() {
        // Both fields are read whatever the type; only those the loanType case uses are parsed.
        String gjjValue = gjjAmount.getEditableText().toString();
        String sdValue = sdAmount.getEditableText().toString();
        HouseLoanData data = new HouseLoanData();
        data.setStage(stageMonths);
        // Amounts are typed in units of ten thousand, so 100 becomes 1,000,000, and the monthly
        // rate is the annual percent times the factor over 1200, e.g. 4.9 × 1 / 1200 ≈ 0.0040833.
        // If a field is empty or not a number, Double.valueOf throws, the rest of that case is
        // skipped and the exception is dropped, leaving the checks below to reject the data.
        try {
            switch (loanType) {
                case 0:
                    data.setSDVlaue(Double.valueOf(sdValue) * 10000);
                    // A term of 60 months or less, reachable only through the 5-year entry, takes
                    // the short rate; every longer term takes the long rate.
                    if (stageMonths <= 60) {
                        data.setSDLilv(sdShortRate * discount / (100 * 12));
                    } else {
                        data.setSDLilv(sdLongRate * discount / (100 * 12));
                    }
                    data.setGJJLilv(0);
                    data.setGJJValue(0);
                    break;
                case 1:
                    data.setSDLilv(0);
                    data.setSDVlaue(0);
                    data.setGJJValue(Double.valueOf(gjjValue) * 10000);
                    if (stageMonths <= 60) {
                        data.setGJJLilv(gjjShortRate * gjjMultiplier / (100 * 12));
                    } else {
                        data.setGJJLilv(gjjLongRate * gjjMultiplier / (100 * 12));
                    }
                    break;
                case 2:
                    data.setSDVlaue(Double.valueOf(sdValue) * 10000);
                    if (stageMonths <= 60) {
                        data.setSDLilv(sdShortRate * discount / (100 * 12));
                    } else {
                        data.setSDLilv(sdLongRate * discount / (100 * 12));
                    }
                    data.setGJJValue(Double.valueOf(gjjValue) * 10000);
                    if (stageMonths <= 60) {
                        data.setGJJLilv(gjjShortRate * gjjMultiplier / (100 * 12));
                    } else {
                        data.setGJJLilv(gjjLongRate * gjjMultiplier / (100 * 12));
                    }
                    break;
            }
        } catch (Exception e) {

        }
        // The negated comparisons also reject NaN; each failure shows a message and returns before
        // loanData, results or history are touched.
        switch (loanType) {
            case 0:
                if (!(data.getSDVlaue() > 0)) {
                    showToast("请输入商贷金额");
                    return;
                }
                if (!(data.getSDLilv() > 0)) {
                    showToast("商贷利率必须大于0");
                    return;
                }
                break;
            case 1:
                if (!(data.getGJJValue() > 0)) {
                    showToast("请输入公积金贷款金额");
                    return;
                }
                if (!(data.getGJJLilv() > 0)) {
                    showToast("公积金利率必须大于0");
                    return;
                }
                break;
            case 2:
                if (!(data.getSDVlaue() > 0)) {
                    showToast("请输入商贷金额");
                    return;
                }
                if (!(data.getSDLilv() > 0)) {
                    showToast("商贷利率必须大于0");
                    return;
                }
                if (!(data.getGJJValue() > 0)) {
                    showToast("请输入公积金贷款金额");
                    return;
                }
                if (!(data.getGJJLilv() > 0)) {
                    showToast("公积金利率必须大于0");
                    return;
                }
                break;
        }
        HouseLoanHistoryData historyData = new HouseLoanHistoryData();
        // Stored only now, so the detail screen always gets data that passed the checks above.
        loanData = data;
        // Both methods write into the same results rows and the same history record; the adapter
        // is given the list afterwards so it shows both sets.
        computeResults(data, historyData);
        computeDecreasing(data, historyData);
        adapter.setData(results);
        historyData.setCreateTime(System.currentTimeMillis());
        // History shows amounts back in units of ten thousand and the term in whole years, e.g.
        // 240 months gives 20.
        historyData.setSdValue("商    贷" + decimalFormat.format(data.getSDVlaue() / 10000));
        historyData.setGjjValue("公积金" + decimalFormat.format(data.getGJJValue() / 10000));
        historyData.setYear("" + data.getStage() / 12);
        historyStore.insert(historyData);
    }

    // Equal-installment repayment (等额本息)
    private void computeResults(HouseLoanData loanData, HouseLoanHistoryData historyData) {
        // Annuity payment M = P·r·(1+r)^n / ((1+r)^n − 1), worked out for each part whose amount
        // and rate are positive, then summed. Example: P 1,000,000, r 0.0040833, n 240 gives
        // (1+r)^n ≈ 2.65918 and M ≈ 6544.44; total interest is 240 × 6544.44 − 1,000,000 ≈
        // 570,666, shown as 57.07.
        double sdDebxMonthPay = 0;
        double sdDebxIntst = 0;
        double sdDebxLoan = 0;
        double gjjDebxMonthPay = 0;
        double gjjDebxIntst = 0;
        double gjjDebxLoan = 0;
        if (loanData.getSDVlaue() > 0 && loanData.getSDLilv() > 0) {
            sdDebxMonthPay = (loanData.getSDVlaue() * loanData.getSDLilv() * Math.pow(1 + loanData.getSDLilv(),
                    loanData.getStage()))
                    / (Math.pow(1 + loanData.getSDLilv(), loanData.getStage()) - 1);
            sdDebxIntst = loanData.getStage() * sdDebxMonthPay - loanData.getSDVlaue();
            sdDebxLoan = sdDebxIntst + loanData.getSDVlaue();
        }
        if (loanData.getGJJValue() > 0 && loanData.getGJJLilv() > 0) {
            gjjDebxMonthPay = loanData.getGJJValue() * loanData.getGJJLilv()
                    * Math.pow(1 + loanData.getGJJLilv(), loanData.getStage())
                    / (Math.pow(1 + loanData.getGJJLilv(), loanData.getStage()) - 1);
            gjjDebxIntst = loanData.getStage() * gjjDebxMonthPay - loanData.getGJJValue();
            gjjDebxLoan = gjjDebxIntst + loanData.getGJJValue();
        }
        // The monthly payment stays in currency units while interest and total are divided by
        // 10000, matching the 元 and 万元 units of the rows.
        results.get(0).setDebxValue(decimalFormat.format(gjjDebxMonthPay + sdDebxMonthPay));
        results.get(1).setDebxValue(decimalFormat.format((gjjDebxIntst + sdDebxIntst) / 10000));
        results.get(2).setDebxValue(decimalFormat.format((gjjDebxLoan + sdDebxLoan) / 10000));
        // With a null historyData only the on-screen rows are updated.
        if (historyData != null) {
            historyData.setDebxPay(decimalFormat.format(gjjDebxMonthPay + sdDebxMonthPay));
            historyData.setDebxtotalIntst("等额本息" + decimalFormat.format((gjjDebxIntst + sdDebxIntst) / 10000));
        }
    }

    // Equal-principal repayment (等额本金): first month's payment, totals and the monthly decrease
    private void computeDecreasing(HouseLoanData loanData, HouseLoanHistoryData historyData) {
        // Equal principal repays P/n each month plus interest on the remaining balance. The first
        // month is P/n + P·r, e.g. 4166.67 + 4083.33 = 8250.00 with the example used in
        // computeResults.
        double sdDebjMonthPay = 0;
        double sdDebjMonthIntst = 0;
        double sdDebjIntst = 0;
        double sdDebjLoan = 0;
        double gjjDebjMonthPay = 0;
        double gjjDebjMonthIntst = 0;
        double gjjDebjIntst = 0;
        double gjjDebjLoan = 0;
        if (loanData.getSDVlaue() > 0 && loanData.getSDLilv() > 0) {
            double sdmonth = loanData.getSDVlaue() / loanData.getStage();
            sdDebjMonthIntst = loanData.getSDVlaue() * loanData.getSDLilv();
            sdDebjMonthPay = sdmonth + sdDebjMonthIntst;
            // Sum of the n payments, n·(P·r − r·(P/n)·(n−1)/2 + P/n), which equals P +
            // P·r·(n+1)/2; for the example this is about 1,492,041.67, so interest is about
            // 492,041.67, shown as 49.20.
            sdDebjLoan = loanData.getStage()
                    * (loanData.getSDVlaue()
                    * loanData.getSDLilv()
                    - loanData.getSDLilv()
                    * (loanData.getSDVlaue() / loanData.getStage())
                    * (loanData.getStage() - 1)
                    / 2
                    + (loanData.getSDVlaue() / loanData.getStage()));
            sdDebjIntst = sdDebjLoan - loanData.getSDVlaue();
            // Replaces the first-month interest with the amount each payment drops by, (P/n)·r,
            // about 17.01 in the example; that figure is what the row's other value and the
            // history description display.
            sdDebjMonthIntst = sdmonth * loanData.getSDLilv();
        }
        if (loanData.getGJJValue() > 0 && loanData.getGJJLilv() > 0) {
            double gjjMonth = loanData.getGJJValue() / loanData.getStage();
            gjjDebjMonthIntst = loanData.getGJJValue() * loanData.getGJJLilv();
            gjjDebjMonthPay = gjjMonth + gjjDebjMonthIntst;
            gjjDebjLoan = loanData.getStage()
                    * (loanData.getGJJValue()
                    * loanData.getGJJLilv()
                    - loanData.getGJJLilv()
                    * (loanData.getGJJValue() / loanData.getStage())
                    * (loanData.getStage() - 1)
                    / 2
                    + (loanData.getGJJValue() / loanData.getStage()));
            gjjDebjIntst = gjjDebjLoan - loanData.getGJJValue();
            gjjDebjMonthIntst = gjjMonth * loanData.getGJJLilv();
        }
        results.get(0).setDebjValue(decimalFormat.format(gjjDebjMonthPay + sdDebjMonthPay));
        results.get(0).setOtherValue("每月递减¥" + decimalFormat.format(gjjDebjMonthIntst + sdDebjMonthIntst) + "元");
        results.get(1).setDebjValue(decimalFormat.format((gjjDebjIntst + sdDebjIntst) / 10000));
        results.get(2).setDebjValue(decimalFormat.format((gjjDebjLoan + sdDebjLoan) / 10000));
        if (historyData != null) {
            historyData.setDebjPay(decimalFormat.format(gjjDebjMonthPay + sdDebjMonthPay));
            historyData.setDebjDesc("每月递减" + decimalFormat.format(gjjDebjMonthIntst + sdDebjMonthIntst));
            historyData.setDebjtotalIntst("等额本金" + decimalFormat.format((gjjDebjIntst + sdDebjIntst) / 10000));
        }
    }

    /**
     * Shows only the amount and rate inputs that calculate reads for the current loanType; the
     * rate info links follow the same rule.
     */
    final void updateVisibility() {
        switch (loanType) {
            case 0:
                gjjMainLayout.setVisibility(View.GONE);
                gjjRateLayout.setVisibility(View.GONE);
                sdLayout.setVisibility(View.VISIBLE);
                sdRateLayout.setVisibility(View.VISIBLE);
                sdRateInfo.setVisibility(View.VISIBLE);
                gjjRateInfo.setVisibility(View.GONE);
                break;
            case 1:
                gjjMainLayout.setVisibility(View.VISIBLE);
                gjjRateLayout.setVisibility(View.VISIBLE);
                sdLayout.setVisibility(View.GONE);
                sdRateLayout.setVisibility(View.GONE);
                sdRateInfo.setVisibility(View.GONE);
                gjjRateInfo.setVisibility(View.VISIBLE);
                break;
            case 2:
                gjjMainLayout.setVisibility(View.VISIBLE);
                gjjRateLayout.setVisibility(View.VISIBLE);
                sdLayout.setVisibility(View.VISIBLE);
                sdRateLayout.setVisibility(View.VISIBLE);
                sdRateInfo.setVisibility(View.VISIBLE);
                gjjRateInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Changing the term also swaps the gjj wheel between the short and long label sets and resets
     * it to the first entry, calling gjjRateListener directly so gjjMultiplier returns to 1 and
     * the label matches; the sd rate label switches too.
     */
    private class StageListener implements SingleWheelPopupWindow.OnSingleSelectListener {

        @Override
        public void onSingleSelected(int position, String item) {
            try {
                stageText.setText(loanYears[position]);
                // Months come from the label text, e.g. 10年 gives 120; position 0, the 5-year
                // label at 60 months, is the only choice that takes the short rates.
                stageMonths = Integer.valueOf(loanYears[position].replace("年", "")) * 12;
                if (stageMonths <= 60) {
                    gjjRatePopup.setItems(new ArrayList<>(Arrays.asList(gjjRateShort)));
                    gjjRatePopup.setSelectedIndex(0);
                    gjjRateListener.onSingleSelected(0, gjjRateShort[0]);
                    sdRateText.setText("基准利率" + decimalFormat.format(sdShortRate));
                } else {
                    gjjRatePopup.setItems(new ArrayList<>(Arrays.asList(gjjRateLong)));
                    gjjRatePopup.setSelectedIndex(0);
                    gjjRateListener.onSingleSelected(0, gjjRateLong[0]);
                    sdRateText.setText("基准利率" + decimalFormat.format(sdLongRate));
                }
            } catch (Exception e) {

            }
        }

    }

    private class DiscountListener implements SingleWheelPopupWindow.OnSingleSelectListener {

        @Override
        public void onSingleSelected(int position, String item) {
            try {
                discountText.setText(discounts[position]);
                // Position 0 is set to 1 without parsing, since that label holds no number.
                if (position == 0) {
                    discount = 1f;
                } else {
                    // e.g. 9.5折 gives 0.95 and 1.2倍 gives 1.2; a parse failure leaves discount as
                    // it was.
                    if (discounts[position].contains("折")) {
                        discount = (Double.valueOf(discounts[position].replace("折", "")) / 10);
                    } else {
                        discount = Double.valueOf(discounts[position].replace("倍", ""));
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Only positions 0 and 1 change gjjMultiplier; the label text comes from the item passed in,
     * which StageListener supplies when it resets the wheel.
     */
    private class RateTypeListener implements SingleWheelPopupWindow.OnSingleSelectListener {

        @Override
        public void onSingleSelected(int position, String item) {
            switch (position) {
                case 0:
                    gjjMultiplier = 1f;
                    break;
                case 1:
                    gjjMultiplier = 1.1f;
                    break;
            }
            gjjRateText.setText(item);
        }

    }

    /**
     * The isAdded guard skips the toast once the fragment is detached, when getActivity returns
     * null and no context is available.
     */
    private void showToast(String msg) {
        if (isAdded())
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
