/*
 * A home-buying affordability calculator. The user enters savings in units of ten thousand,
 * monthly income, an affordable monthly repayment and a floor area, and picks a loan term of 1 to
 * 30 years. Each edit of the four fields goes through InputWatcher, which may show a warning
 * dialog and then calls calculate; picking a term sets periodMonths and recalculates. calculate
 * takes the smaller of two limits: savings plus the loan the repayment can carry, and savings as a
 * 20% down payment. It shows that total in units of ten thousand, plus the price per unit of area.
 * The clear button restores a 240-month term and empty fields.
 */
package com.ralbemex.tool;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.ui.SingleWheelPopupWindow;
import com.ralbemex.ui.SingleWheelPopupWindow.OnSingleSelectListener;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;

import java.util.ArrayList;
import java.util.TreeMap;

public class FragmentHouseAbility extends Fragment implements OnClickListener {
	private EditText areaInput;
	private TextView yearText;
	private EditText prepMonthPayInput;
	private EditText monthIncomeInput;
	private EditText haveMoneyInput;
	private TextView unitPriceText;
	private TextView houseSumText;
	private SingleWheelPopupWindow yearPicker;
	/**
	 * A TreeMap sorts its labels as strings, so "10年..." comes before "2年...". yearLabels
	 * therefore keeps the 1-to-30 order the wheel needs, and the map serves only for lookup from
	 * label to months.
	 */
	private TreeMap<String, Integer> yearMonthMap;
	private ArrayList<String> yearLabels;
	/**
	 * The loan term in months, set to 240 by resetInputs.
	 */
	private int periodMonths;
	private ListDialog totalWarningDialog;
	private ListDialog payWarningDialog;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_house_ability, null);
		initYearOptions();
		initViews(rootView);
		return rootView;
	}

	private void initYearOptions() {
		yearMonthMap = new TreeMap<String, Integer>();
		yearLabels = new ArrayList<String>();
		for (int i = 1; i <= 30; i++) {
			// For i = 3 the label is "3年(36期)" and it maps to 36.
			yearMonthMap.put(i + "年(" + i * 12 + "期)", i * 12);
			yearLabels.add(i + "年(" + i * 12 + "期)");
		}
	}

	private void initViews(View parent) {
		if (parent == null) {
			parent = View.inflate(getActivity(),
					R.layout.fragment_house_ability, null);
		}
		areaInput = (EditText) parent.findViewById(R.id.mian_ji);
		yearText = (TextView) parent.findViewById(R.id.year_input);
		prepMonthPayInput = (EditText) parent.findViewById(R.id.prep_month_pay);
		monthIncomeInput = (EditText) parent.findViewById(R.id.month_in_money);
		haveMoneyInput = (EditText) parent.findViewById(R.id.now_have_money);
		unitPriceText = (TextView) parent.findViewById(R.id.house_unit_price);
		houseSumText = (TextView) parent.findViewById(R.id.house_sum);

		parent.findViewById(R.id.year_select).setOnClickListener(this);
		yearText.setOnClickListener(this);
		View header_back = parent.findViewById(R.id.header_back);
		header_back.setVisibility(View.GONE);
		header_back.setOnClickListener(this);
		TextView title = (TextView) parent.findViewById(R.id.header_title);
		title.setText("购房能力评估");
		TextView clearText = (TextView) parent.findViewById(R.id.header_right);
		clearText.setText("清零");
		clearText.setTextColor(getResources().getColor(R.color.house_lv));
		clearText.setVisibility(View.VISIBLE);
		clearText.setOnClickListener(this);
		// Each watcher stores the id of its field, so afterTextChanged can tell which input
		// changed.
		haveMoneyInput.addTextChangedListener(new InputWatcher(R.id.now_have_money));
		monthIncomeInput.addTextChangedListener(new InputWatcher(R.id.month_in_money));
		prepMonthPayInput.addTextChangedListener(new InputWatcher(R.id.prep_month_pay));
		areaInput.addTextChangedListener(new InputWatcher(R.id.mian_ji));
		// The watchers are attached before this, so the setText("") calls in resetInputs trigger
		// them and calculate shows zeros.
		resetInputs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right:
			resetInputs();
			break;
		case R.id.year_select:
		case R.id.year_input:
			// The picker is built on the first tap and reused afterwards, so the wheel keeps its
			// last selection.
			if (yearPicker == null) {
				yearPicker = new SingleWheelPopupWindow(getActivity(),
						yearLabels, new YearSelectListener(), null);
				yearPicker.setVisibleItemCount(5);
				// Index 19 is the twentieth label, "20年(240期)", which matches the default set in
				// resetInputs.
				yearPicker.setSelectedIndex(19);
			}
			yearPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	private void resetInputs() {
		areaInput.setText("");
		yearText.setText("20年(240期)");
		if(yearPicker!=null)
			yearPicker.setSelectedIndex(19);
		periodMonths=240;
		prepMonthPayInput.setText("");
		monthIncomeInput.setText("");
		haveMoneyInput.setText("");
		unitPriceText.setText("0.00");
		houseSumText.setText("0.00");
	}

	class InputWatcher implements TextWatcher {

		private final int viewId;

		public InputWatcher(int id) {
			viewId=id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String currentText=s.toString();
			// A lone "0" is cleared. Clearing runs this watcher again with empty text, and values
			// like "05" or "0.5" pass.
			if(s.toString().length()==1&&currentText.equals("0")){
				s.clear();
				Toast.makeText(getActivity(), "请输入正确数据!", Toast.LENGTH_SHORT).show();
			}
			String haveMoneyText,incomeText,payMoneyText;
			switch(viewId){
			case R.id.now_have_money:
				haveMoneyText=haveMoneyInput.getText().toString();
				if(isNumber(haveMoneyText)){
					double currentMoney=Double.parseDouble(haveMoneyText);
					// The amount is entered in units of ten thousand, so 10000 here means one
					// hundred million. The warning shows and this edit still recalculates.
					if(currentMoney>=10000){
						// Each warning dialog is created on first need and reused after that.
						if(totalWarningDialog==null){
							totalWarningDialog=new ListDialog(getActivity(),"",null);
						}
						totalWarningDialog.showText("请注意单位是万元!您确认有超过1亿元的购房资金?");
					}
				}else{
					// Text that is not a number skips the large-amount check, but calculate still
					// runs so the results drop to zeros.
					calculate();
					return;
				}
				break;
			case R.id.prep_month_pay:
				incomeText=FragmentHouseAbility.this.monthIncomeInput.getText().toString();
				payMoneyText=FragmentHouseAbility.this.prepMonthPayInput.getText().toString();
				// The 50% check runs only on edits to the repayment field, so changing the income
				// alone never shows this warning.
				if(isNumber(incomeText)&&isNumber(payMoneyText)){
					// Warns when repayment exceeds 50% of income, then recalculates. For example,
					// income 10000 and payment 6000 shows the warning.
					if (Double.parseDouble(payMoneyText) > Double.parseDouble(incomeText) * 0.5) {
						if(payWarningDialog==null){
							payWarningDialog=new ListDialog(getActivity(),"",null);
						}
						payWarningDialog.showText("建议每月还贷金额不要超过月收入的50%!");
					}
				}
				break;
			}
			calculate();
		}
	}

	class YearSelectListener implements OnSingleSelectListener {

		@Override
		public void onSingleSelected(int selectId, String selectText) {
			yearText.setText(selectText);
			// selectText is always one of yearLabels, so the lookup finds its month count.
			periodMonths = yearMonthMap.get(selectText);
			calculate();
		}

	}

	public void calculate() {
		String haveMoneyText = haveMoneyInput.getText().toString();
		String inMoney = monthIncomeInput.getText().toString();
		String payMoney = prepMonthPayInput.getText().toString();
		String area = areaInput.getText().toString();
		// Any empty field, or one that is no number yet such as ".", shows zeros instead of
		// computing a partial result.
		if (!isNumber(haveMoneyText) || TextUtils.isEmpty(inMoney)
				|| !isNumber(payMoney) || !isNumber(area)) {
			unitPriceText.setText("0.00");
			houseSumText.setText("0.00");
			return;
		}
		// Converts savings from units of ten thousand to base units; for example, 50 becomes
		// 500000.
		double haveMoney = Double.parseDouble(haveMoneyText) * 10000;
		double affordableMonthPay = Double.parseDouble(payMoney);
		double areaSize = Double.parseDouble(area);

		String year5Text = UserPrefs.getInstance(getActivity())
				.getSdLongRate();
		double year5Rate;
		if (!TextUtils.isEmpty(year5Text)) {
			year5Rate = Double.parseDouble(year5Text);
		} else {
			// The stored rate is an annual percentage, and 4.9 is used when none is saved.
			year5Rate = 4.9;
		}
		// An annual 4.9 gives about 0.0040833 per month.
		double loanMonthRate = 0.01f * year5Rate / 12;
		// 每月还款金额 每月月供额=〔贷款本金×月利率×(1＋月利率)＾还款月数〕÷〔(1＋月利率)＾还款月数-1〕
		double monthPerPay = 10000
				* loanMonthRate * Math.pow(1 + loanMonthRate, periodMonths * 1f) / (Math
						.pow(loanMonthRate + 1, periodMonths) - 1);
		// The loan the repayment can carry is repayment / monthPerPay × 10000. A payment of 5000
		// at 4.9% over 240 months gives 5000 / 65.44 × 10000 ≈ 764060.
		double loanSizeByPayMonth = affordableMonthPay / monthPerPay * 10000;
		// total price limited by a 20% down payment
		double loanSizeByHaveMoney = haveMoney / 0.2f;
		// With savings of 500000 and the loan of 764060, the first limit is 1264060 and the second
		// is 2500000. The smaller is 1264060, shown as about 126.41, and with an area of 90 the
		// unit price is about 14045.
		double maxHouseSum = Math.min(loanSizeByPayMonth + haveMoney,
				loanSizeByHaveMoney);
		houseSumText.setText(CommonUtils.formatAmount(CommonUtils
				.parseAmount((maxHouseSum / 10000) + "")));
		unitPriceText.setText(CommonUtils.formatAmount(CommonUtils.parseAmount((maxHouseSum / areaSize)
				+ "")));
	}

	/** Whether the text reads as a number; empty text and "." alone do not. */
	private static boolean isNumber(String text) {
		// Double.parseDouble also accepts forms such as "1e3" and surrounding whitespace, so those
		// count as numbers too.
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
