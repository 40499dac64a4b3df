/*
 * Shows a prepayment result that arrives as the Parcelable extra "intentResult", together with two
 * flags: the repayment method and whether the loan is paid off at once. Each money value is
 * formatted by CommonUtils and followed by "元". Rows that don't apply to the chosen case are
 * hidden rather than left empty.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.HouseperPayResultData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.CommonUtils;

/**
 * 提前还款计算结果
 */
public class HousePrepayResultActivity extends BaseActivity implements View.OnClickListener {

	private HouseperPayResultData result;
	private boolean isBenXi, isOnece;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_prepay_result);
		result = getIntent().getParcelableExtra("intentResult");
		isBenXi = getIntent().getBooleanExtra("isBenXi", true);
		isOnece = getIntent().getBooleanExtra("isOnece", true);
		findViewById(R.id.header_back).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText("提前还款结果");
		((TextView) findViewById(R.id.prepay_result_type)).setText((isBenXi ? "等额本息" : "等额本金") + " · " + (isOnece ? "一次性还清" : "部分提前还款"));
		setMoney(R.id.prepay_result_have_pay, result.getHavePaySum());
		setMoney(R.id.prepay_result_have_interest, result.getHavePayInterest());
		setMoney(R.id.prepay_result_month_pay, result.getMonthPerpay());
		setMoney(R.id.prepay_result_old_reduce, result.getOldMonthReduce());
		setMoney(R.id.prepay_result_once_pay, result.getNeedOnecePay());
		setMoney(R.id.prepay_result_next_pay, result.getNextNeedPay());
		setMoney(R.id.prepay_result_new_reduce, result.getNewMonthReduce());
		setMoney(R.id.prepay_result_left, result.getShengyuBenxi());
		setMoney(R.id.prepay_result_interest, result.getInterest());
		((TextView) findViewById(R.id.prepay_result_old_day)).setText(result.getOldMonthDay());
		((TextView) findViewById(R.id.prepay_result_new_day)).setText(result.getNewMonthDay());
		// 等额本金 has a monthly decrease; a partial prepayment goes on with new payments.
		showRow(R.id.prepay_result_old_reduce, !isBenXi);
		showRow(R.id.prepay_result_next_pay, !isOnece);
		// Worked cases: 等额本金 with a partial prepayment shows all four of these rows, while 等额本息
		// paid off at once hides all four.
		showRow(R.id.prepay_result_new_reduce, !isBenXi && !isOnece);
		showRow(R.id.prepay_result_left, !isOnece);
	}

	private void setMoney(int id, double money) {
		((TextView) findViewById(id)).setText(CommonUtils.formatAmount(money) + "元");
	}

	/**
	 * Hides the value's parent rather than the value itself, so the label goes too. Each value
	 * view must therefore sit directly inside its own row layout, or the wrong view gets hidden.
	 */
	private void showRow(int valueId, boolean show) {
		((View) findViewById(valueId).getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		}
	}
}
