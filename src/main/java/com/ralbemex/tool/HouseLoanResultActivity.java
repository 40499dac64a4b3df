/*
 * Shows a repayment schedule for a house loan passed in the intent as a parcelable under
 * HOUSELOAN_DATA. buildSchedules turns the loan into two lists of year groups, each holding twelve
 * month rows with principal, interest, payment and remaining principal formatted to two decimals.
 * One list is for equal installments and one for equal principal, and each row sums a commercial
 * part and a provident-fund part. The equal-installment list is shown at start with every group
 * expanded in a pinned-header expandable list, below a two-title tab bar whose listener is given
 * this activity.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.adapter.HouseLoanDetailAdapter;
import com.ralbemex.data.HouseLoanData;
import com.ralbemex.data.HouseLoanDetailData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.CaiyiSwitchTitle;
import com.ralbemex.ui.PinnedHeaderExpandableListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class HouseLoanResultActivity extends BaseActivity implements
		View.OnClickListener {

	private HouseLoanData loanData;
	HouseLoanDetailAdapter detailAdapter;
	/**
	 * Year groups for the equal-installment tab, filled once in onCreate; the adapter is given
	 * this list first.
	 */
	ArrayList<HouseLoanDetailData> equalPaymentItems = new ArrayList<HouseLoanDetailData>();
	ArrayList<HouseLoanDetailData> equalPrincipalItems = new ArrayList<HouseLoanDetailData>();
	int selectedTab = 0;

	private CaiyiSwitchTitle tabSwitch;
	private PinnedHeaderExpandableListView resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houseloan_result);
		loanData = getIntent().getParcelableExtra("HOUSELOAN_DATA");
		// Must run before the adapter gets data, since both lists are filled here; the
		// HOUSELOAN_DATA extra must be present.
		buildSchedules(loanData);
		detailAdapter = new HouseLoanDetailAdapter(this);
		initViews();
		detailAdapter.setData(equalPaymentItems);
		// Expands each year group so every month row is visible; this runs after initViews has set
		// the adapter, so the list has groups to expand.
		for (int i = 0; i < equalPaymentItems.size(); i++) {
			resultList.expandGroup(i);
		}
		detailAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("还款明细");

		tabSwitch = (CaiyiSwitchTitle) findViewById(R.id.houseloanresult_tab);
		String[] titleNames = new String[] { "等额本息", "等额本金" };
		tabSwitch.bindTitles(Arrays.asList(titleNames),
				new HouseLoanTabListener(this));
		resultList = (PinnedHeaderExpandableListView) findViewById(R.id.houseloanresult_result);
		resultList.setHeaderView(LayoutInflater.from(this).inflate(
				R.layout.houseloan_detail_item_parent, resultList, false));
		resultList.setAdapter(detailAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}

	/**
	 * Two fixed decimals with at least one integer digit: 1234.5 becomes 1234.50 and 0.456 becomes
	 * 0.46.
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

	/**
	 * 计算等额本息和等额本金的月供数据
	 * 
	 * @param loanData
	 */
	private void buildSchedules(HouseLoanData loanData) {
		// 设置等额本息
		int totalYear = loanData.getStage() / 12;
		// totalYear is stage divided by 12 in integer arithmetic, so 360 stages give 30 year
		// groups of twelve rows, and months beyond whole years get no row.
		double leftBenjin = 0.0, monthLixi = 0.0, monthBenxi = 0.0, monthBenjin = 0.0;
		// Remaining principal starts at the sum of both loan parts and drops each month by the
		// combined principal.
		leftBenjin = loanData.getSDVlaue() + loanData.getGJJValue();
		for (int year = 1; year < totalYear + 1; year++) {
			HouseLoanDetailData yearData = new HouseLoanDetailData();
			yearData.setTitle("第" + year + "年");
			ArrayList<HouseLoanDetailData.HouseLoanItemDetailData> itemDatas = new ArrayList<HouseLoanDetailData.HouseLoanItemDetailData>();
			for (int month = 1; month < 13; month++) {
				HouseLoanDetailData.HouseLoanItemDetailData monthDetail = yearData.new HouseLoanItemDetailData();
				monthDetail.setMonth("" + month);
				// Each row sums the commercial and provident results for the same overall period
				// number, (year - 1) * 12 + month; for example, year 2 month 3 is period 15.
				monthBenjin = calcEqualInstallmentPrincipal(loanData.getSDVlaue(),
						loanData.getSDLilv(), loanData.getStage(),
						(year - 1) * 12 + month)
						+ calcEqualInstallmentPrincipal(loanData.getGJJValue(),
								loanData.getGJJLilv(), loanData.getStage(),
								(year - 1) * 12 + month);
				monthLixi = calcEqualInstallmentInterest(loanData.getSDVlaue(),
						loanData.getSDLilv(), loanData.getStage(),
						(year - 1) * 12 + month)
						+ calcEqualInstallmentInterest(loanData.getGJJValue(),
								loanData.getGJJLilv(), loanData.getStage(),
								(year - 1) * 12 + month);
				// 每个月的月供
				monthBenxi = monthBenjin + monthLixi;
				leftBenjin = leftBenjin - monthBenjin;
				// Clamped at zero so a total that overshoots the balance never prints as negative.
				if (leftBenjin < 0) {
					leftBenjin = 0;
				}
				monthDetail.setBenjinMonth(moneyFormat.format(monthBenjin));
				monthDetail.setLixiMonth(moneyFormat.format(monthLixi));
				monthDetail.setRepayMonth(moneyFormat.format(monthBenxi));
				monthDetail.setLeftBenjin(moneyFormat.format(leftBenjin));
				itemDatas.add(monthDetail);
			}
			yearData.setItemData(itemDatas);
			equalPaymentItems.add(yearData);
		}
		// Equal-principal balances are tracked per part, because each part's interest is charged
		// on its own remaining balance at its own rate.
		double sdBenjinLeft = loanData.getSDVlaue();
		double gjjBenjinLeft = loanData.getGJJValue();
		for (int year = 1; year < totalYear + 1; year++) {
			HouseLoanDetailData yearData = new HouseLoanDetailData();
			yearData.setTitle("第" + year + "年");
			ArrayList<HouseLoanDetailData.HouseLoanItemDetailData> itemDatas = new ArrayList<HouseLoanDetailData.HouseLoanItemDetailData>();
			for (int month = 1; month < 13; month++) {
				HouseLoanDetailData.HouseLoanItemDetailData monthDetail = yearData.new HouseLoanItemDetailData();
				monthDetail.setMonth("" + month);
				// The monthly principal is the same every month: a 120000 part over 12 stages
				// gives 10000.
				double sdBenjinMonth = calcEqualPrincipal(loanData.getSDVlaue(),
						loanData.getStage());
				double gjjBenjinMonth = calcEqualPrincipal(
						loanData.getGJJValue(), loanData.getStage());
				// 每个月的还款本金
				monthBenjin = sdBenjinMonth + gjjBenjinMonth;
				// Interest uses the balance before this month's principal is taken off, so month
				// one charges on the full amount: 120000 at 0.005 gives 600, and month two at
				// 110000 gives 550.
				double sdLixiMonth = calcMonthlyInterest(sdBenjinLeft,
						loanData.getSDLilv());
				double gjjLixiMonth = calcMonthlyInterest(gjjBenjinLeft,
						loanData.getGJJLilv());
				// 每个月的利息
				monthLixi = sdLixiMonth + gjjLixiMonth;
				// 每个月的月供
				monthBenxi = monthBenjin + monthLixi;
				// 还剩下的商贷本金
				sdBenjinLeft = sdBenjinLeft - sdBenjinMonth;
				// 还剩下的公积金贷款本金
				gjjBenjinLeft = gjjBenjinLeft - gjjBenjinMonth;
				// 还剩下的本金总额
				leftBenjin = sdBenjinLeft + gjjBenjinLeft;
				if (leftBenjin <= 0) {
					leftBenjin = 0;
				}
				monthDetail.setBenjinMonth(moneyFormat.format(monthBenjin));
				monthDetail.setLixiMonth(moneyFormat.format(monthLixi));
				monthDetail.setRepayMonth(moneyFormat.format(monthBenxi));
				monthDetail.setLeftBenjin(moneyFormat.format(leftBenjin));
				itemDatas.add(monthDetail);
			}
			yearData.setItemData(itemDatas);
			equalPrincipalItems.add(yearData);
		}
	}

	/**
	 * 等额本息每个月应该还的本金<br>
	 * 每月还款本金=贷款本金×月利率×（1＋月利率）^（还款月序号－1）÷（（1＋月利率）^还款月数－1）
	 * 
	 * @param benjin
	 *            贷款本金
	 * @param yuelilv
	 *            月利率
	 * @param stage
	 *            期数
	 * @param order
	 *            当前期数
	 * @return 当前期数每个月还款本金
	 */
	private double calcEqualInstallmentPrincipal(double benjin, double yuelilv,
			int stage, int order) {
		double money = 0.0;
		// A zero part returns 0 without the formula, so a loan with only one part adds nothing for
		// the other. Example: 100000 at 0.01 over 2 stages gives 1000/0.0201 ≈ 49751.24 for order
		// 1 and 1010/0.0201 ≈ 50248.76 for order 2.
		if (0 != benjin) {
			money = benjin * yuelilv * Math.pow((1 + yuelilv), order - 1)
					/ (Math.pow((1 + yuelilv), stage) - 1);
		}
		return money;
	}

	/**
	 * 等额本息每个月应该还的利息<br>
	 * 每月利息＝剩余本金×月利率 = 贷款本金×月利率×〔(1+月利率)^还款月数-(1+月利率)^(还款月序号-1)〕÷〔(1+月利率)^还款月数-1〕
	 * 
	 * @param benjin
	 *            贷款本金
	 * @param yuelilv
	 *            月利率
	 * @param stage
	 *            期数
	 * @param order
	 *            当前期数
	 * @return 当前期数每个月还款利息
	 */
	private double calcEqualInstallmentInterest(double benjin, double yuelilv,
			int stage, int order) {
		double money = 0.0;
		if (0 != benjin) {
			// For the same 100000 at 0.01 over 2 stages, order 1 gives 1000 and order 2 about
			// 502.49, so principal plus interest is about 50751.24 in both months; the float
			// exponent factor is widened to double.
			money = benjin
					* yuelilv
					* (Math.pow((1 + yuelilv), stage) - Math.pow((1 + yuelilv),
							1.0F * (order - 1)))
					/ (Math.pow((1 + yuelilv), stage) - 1);
		}
		return money;
	}

	/**
	 * 等额本金每个月应该还的本金 <br>
	 * 每月本金还款额=贷款本金÷还款月数
	 * 
	 * @param benjin
	 *            贷款本金
	 * @param stage
	 *            期数
	 * @return 当前期数每个月还款本金
	 */
	private double calcEqualPrincipal(double benjin, int stage) {
		double money = 0.0;
		if (0 != benjin) {
			// A zero part skips the division; for a nonzero part, stage must be nonzero.
			money = benjin / stage;
		}
		return money;
	}

	/**
	 * 等额本金每个月应该支付的月供利息<br>
	 * 每月利息还款额= 上月本金 × 月利率。首次还款月还款额为 贷款额×月利率
	 */
	private double calcMonthlyInterest(double balance, double yueLilv) {
		double money = 0.0;
		if (0 != balance) {
			money = balance * yueLilv;
		}
		return money;
	}

}
