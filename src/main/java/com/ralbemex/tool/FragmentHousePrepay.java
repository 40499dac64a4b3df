/*
 * Estimates the effect of repaying a mortgage early. The inputs are a loan amount in units of
 * 10,000, a term, an annual rate with an optional discount or markup, the first-payment and
 * prepayment months, and a repayment style. onCreateView loads rate tables from a bundled JSON
 * asset or a cached copy, parses the BuzzRate and CounRate sections into label-to-rate maps,
 * builds the popups, then calls bindViews before resetForm, because resetForm writes into the
 * bound views. On calculate, onClick validates the form, derives a monthly rate, runs one of six
 * calculators chosen by equal-payment versus equal-principal and by pay-off, shorter-term or
 * lower-payment style, and sends the filled HouseperPayResultData to HousePrepayResultActivity.
 * The flags, termMonths, discountFactor and rateString are shared state: the radio and popup
 * listeners write them and onClick reads them.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.HouseperPayResultData;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.DatePickerPopup;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.ui.SingleWheelPopupWindow;
import com.ralbemex.ui.SingleWheelPopupWindow.OnSingleSelectListener;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.UserPrefs;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 提前还款计算器
 */
public class FragmentHousePrepay extends Fragment implements View.OnClickListener {

	/**
	 * Inflated layout; every popup is shown centred over it.
	 */
	private View rootView;
	/**
	 * firstRepayText and prepayTimeText hold dates as "year-month" text, which onClick splits on
	 * "-" into integers.
	 */
	TextView firstRepayText,prepayTimeText,discountText,rateClickText;
	private TextView stageWanText,stageClickText,styleText,styleClickText;
	private EditText stageInputEdit,prepayMoneyInput,advanceMoneyInput;
	/**
	 * Each list carries an empty label at index 0, so wheel position p reads label p and sorted
	 * key p-1.
	 */
	private List<String> counRateLabels,buzzRateLabels;
	/**
	 * Annual rate as a fraction, taken from rateString in onClick; e.g. "4.9" gives 0.049.
	 */
	float rateValue;
	/**
	 * When true, onClick reads the term from stageInputEdit instead of the wheel value;
	 * StageSelector sets it back to false.
	 */
	private boolean isCustomStage;
	/**
	 * Text of the asset JSON, replaced by the cached copy when that copy contains "月"; also sent
	 * to the rate screen when the cache is empty.
	 */
	private String rateJson;
	View collapseImage,partCheckContainer;
	private SingleWheelPopupWindow countRatePopup,buzzRatePopup,discountPopup,stagePopup;
	private RadioButton smallTimeRadio,smallMoneyRadio;
	private DatePickerPopup firstTimePopup,prepayTimePopup;
	/**
	 * Number of monthly installments in the whole loan; resetForm sets it to stageMonths[19],
	 * which is 240.
	 */
	private int termMonths;
	/**
	 * Multiplier on the annual rate from discountRates; 1 leaves it unchanged, 0.9 turns 4.9% into
	 * 4.41%, and 1.1 turns it into 5.39%.
	 */
	float discountFactor;
	LinearLayout stylePartLayout;
	private ScrollView scrollView;
	/**
	 * isCommercialLoan picks the BuzzRate wheel over the CounRate wheel, isOneTimeRepay picks
	 * pay-off over partial prepayment, and isBenXi picks the equal-payment calculators over the
	 * equal-principal ones.
	 */
	boolean isCommercialLoan,isOneTimeRepay = true,isBenXi = true;
	private RadioButton commercialRadio,fundRadio,equalPaymentRadio,equalPrincipalRadio,onceRadio,partRadio;
	/**
	 * Written by calcEqualPaymentShorterTerm as the principal left after installment n+1 and the
	 * prepayment.
	 */
	private double remainingPrincipal;//剩余本金
	private ListDialog stylePopup;
	//计算的结果类
	private HouseperPayResultData result;

	/**
	 * Rate text as "short,long" annual percentages; set by the rate wheels and by resetForm, and
	 * split on "," in onClick.
	 */
	String rateString;
	/**
	 * Map a rate period label to its "short,long" rate text; the TreeMap keeps keys in string
	 * order until they are re-sorted into the lists below.
	 */
	TreeMap<String,String> counRateMap,buzzRateMap;
	private ArrayList<String> sortedCounKeys,sortedBuzzKeys;
	/**
	 * Parallel to stageMonths: entry i is i+1 years and 12*(i+1) installments, so one wheel index
	 * selects both.
	 */
	private static final String[] stageLabels = new String[]{"1年(12期)","2年(24期)","3年(36期)","4年(48期)","5年(60期)","6年(72期)","7年(84期)","8年(96期)","9年(108期)","10年(120期)","11年(132期)","12年(144期)","13年(156期)","14年(168期)","15年(180期)","16年(192期)","17年(204期)","18年(216期)","19年(228期)","20年(240期)","21年(252期)","22年(264期)","23年(276期)","24年(288期)","25年(300期)","26年(312期)","27年(324期)","28年(336期)","29年(348期)","30年(360期)"};
	private static final int[] stageMonths = new int[]{12,24,36,48,60,72,84,96,108,120,132,144,156,168,180,192,204,216,228,240,252,264,276,288,300,312,324,336,348,360};
	private static final String[] styleLabels = new String[]{"一次性还清","部分提前还清"};
	/**
	 * Parallel to discountRates by index: "无折扣" pairs with 1.00, "9折" with 0.90 and "1.1倍" with
	 * 1.10; the entries after "7折" raise the rate instead of lowering it.
	 */
	static final String[] discountLabels = new String[] { "无折扣","9.5折", "9折", "8.8折","8.5折","8.3折", "8.2折", "8折", "7折", "1.3倍", "1.2倍", "1.1倍", "1.04倍"};
	static final Float[] discountRates = new Float[] { 1.00F, 0.95F,0.90F, 0.88F,0.85F, 0.83F,0.82F, 0.80F,0.70F, 1.30F,1.20F, 1.10F,1.04F};
	private String logTag = "FragmentHousePrepay";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.house_prepay_fragment, null);
		rateJson="";
		// If the asset cannot be read, rateJson stays "" and both parsers catch the JSON error and
		// leave their maps empty.
		try {
			rateJson = CommonUtils.readStreamToString(getActivity().getAssets().open("housePerPayRate.json", AssetManager.ACCESS_BUFFER));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(CommonUtils.isNetworkAvailable(getActivity())) {
			// Fresh rates are requested only when a network is present; HttpUtils.send returns at
			// once and PrepayRateCallback gets the reply later, so the lines below do not wait for
			// it.
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
			RequestParams params = new RequestParams();
			params.addBodyParameter("func", "fangdai");
			httpUtils.send(HttpRequest.HttpMethod.POST, UserPrefs.getInstance(getActivity()).getServerUrl(), params, new PrepayRateCallback(this));
		}
        String rateJsonCache = UserPrefs.getInstance(getActivity()).getHousePerPayRate();
        // A stored copy is used only if it contains "月", so an empty cache keeps the asset text.
        if(rateJsonCache.contains("月")){
        	rateJson = rateJsonCache;
        }

        // Both parsers read the same JSON, each its own section under "data".
        parseBuzzRate(rateJson);
        parseCounRate(rateJson);

		Set<String> countKeySet = counRateMap.keySet();
		sortedCounKeys = new ArrayList<String>(countKeySet);
		// Newest first ("YY年M月..."), so resetForm's default is the newest rate.
		Collections.sort(sortedCounKeys,new DescMonthComparator(this));
		// Labels follow the sorted key order, so after the blank entry is inserted at the front,
		// counRateLabels[i+1] is the rate of sortedCounKeys[i].
		counRateLabels = new ArrayList<String>();
		for(int i=0;i < sortedCounKeys.size();i++){
			counRateLabels.add(counRateMap.get(sortedCounKeys.get(i)));
		}
		counRateLabels.add(0,"");

		Set<String> buzzKeySet = buzzRateMap.keySet();
		sortedBuzzKeys = new ArrayList<String>(buzzKeySet);
		// This order decides the default commercial rate, because resetForm shows
		// sortedBuzzKeys.get(0).
		Collections.sort(sortedBuzzKeys,new BuzzRateMonthComparator(this));
		buzzRateLabels = new ArrayList<String>();
		for(int i=0;i < sortedBuzzKeys.size();i++){
			buzzRateLabels.add(buzzRateMap.get(sortedBuzzKeys.get(i)));
		}
		buzzRateLabels.add(0,"");
		// Two entries, one-time and partial; PrepayStyleSelector handles the choice, and a click
		// on the style text toggles the dialog.
		stylePopup = new ListDialog(getActivity(),"提前还款方式",new PrepayStyleSelector());
		stylePopup.setItems(Arrays.asList(styleLabels));
		ArrayList<String> stageList = new ArrayList<String>();
		stageList.addAll(Arrays.asList(stageLabels));
		stagePopup = new SingleWheelPopupWindow(getActivity(),stageList,new StageSelector(),null);
		// Index 19 is "20年(240期)", matching the term resetForm sets.
		stagePopup.setSelectedIndex(19);

		// The wheel shows the period keys, not the rates, behind a blank first row that lets the
		// user clear the rate.
		ArrayList<String> counWheelKeys = new ArrayList<String>(sortedCounKeys);
		counWheelKeys.add(0,"");
		countRatePopup = new SingleWheelPopupWindow(getActivity(), counWheelKeys, new OnSingleSelectListener() {
			public void onSingleSelected(int position, String comlabel) {
				// Position p above 0 reads label p and key p-1; e.g. position 1 selects
				// sortedCounKeys[0] with counRateLabels[1]. The key is shown on screen, while the
				// rate text goes into rateString.
				if(position>0 && sortedCounKeys.size() > (position - 1)){
					if(isBenXi){
						rateString = counRateLabels.get(position);
					}else{
						rateString = counRateLabels.get(position);
					}
					String keyString = sortedCounKeys.get(position-1);
					rateClickText.setText(keyString);
				}else if(position ==0){
					rateClickText.setText("");
					rateString = "";
				}

			}
		},null);
		ArrayList<String> buzzWheelKeys = new ArrayList<String>(sortedBuzzKeys);
		buzzWheelKeys.add(0,"");
		buzzRatePopup = new SingleWheelPopupWindow(getActivity(), buzzWheelKeys, new OnSingleSelectListener() {
			public void onSingleSelected(int position, String buslabel) {
				boolean hasDiscount = false;
				String discountString = discountText.getText().toString();
				if(!discountString.equals("") && !discountString.equals("无折扣"))hasDiscount = true;
				// Same position mapping as the CounRate wheel: position p reads buzzRateLabels[p]
				// and sortedBuzzKeys[p-1].
				if(position>0 && sortedBuzzKeys.size() > (position-1)){
					if(hasDiscount){
						if(isBenXi){
							rateString = buzzRateLabels.get(position);
						}else{
							rateString = buzzRateLabels.get(position);
						}
					}else {
						if(isBenXi){
							rateString = buzzRateLabels.get(position);
						}else{
							rateString = buzzRateLabels.get(position);
						}
					}
					String keyString = sortedBuzzKeys.get(position - 1);
					rateClickText.setText(keyString);
				}else if(position ==0){
					rateClickText.setText("");
					rateString = "";
				}

			}
		},null);
		ArrayList<String> discountList = new ArrayList<String>();
		discountList.addAll(Arrays.asList(discountLabels));
		OnSingleSelectListener disListener = new OnSingleSelectListener() {
			public void onSingleSelected(int position, String discountString) {
				// discountList is built from discountLabels, which has the same 13 entries as
				// discountRates, so the wheel position indexes both.
				float f = discountRates[position].floatValue(); 
				boolean hasRate = false;
				String rateString = rateClickText.getText().toString();
				if(!rateString.equals(""))hasRate = true;
				// A discount takes effect only when a rate is shown; otherwise the factor returns
				// to 1 and the discount label keeps its old text.
				if(hasRate){
					discountFactor = f;
					discountText.setText(discountLabels[position]);
				}else{
					discountFactor = 1;
				}
			}
		};
		discountPopup = new SingleWheelPopupWindow(getActivity(), discountList, disListener, null);
		discountPopup.resetSelection();
		firstTimePopup = new DatePickerPopup(getActivity(),null,new FirstRepayDateListener(this),null);
		prepayTimePopup = new DatePickerPopup(getActivity(),null,new PrepayDateListener(this),null);
		// bindViews must come before resetForm, which writes into the views and reads
		// sortedBuzzKeys and buzzRateLabels built above.
		bindViews(rootView);
		resetForm();
		return rootView;
	}

	/**
	 * Expects a top-level object whose "data" object holds a "BuzzRate" object. Each value's text,
	 * with every quote and brace removed, must read "label:rate"; e.g. {"K":"a,b"} becomes K:a,b
	 * and stores key K with rate "a,b". The stored key comes from inside the value, not from the
	 * outer JSON key. Extra ":" pieces are dropped, and a value without ":" throws, which ends the
	 * loop through the catch and keeps the entries already added.
	 */
	private void parseBuzzRate(String rateJson){
		buzzRateMap =  new TreeMap<String,String>();
		try {
			JSONObject obJson = new JSONObject(rateJson);
			String dataJson = obJson.getString("data");
			JSONObject dataObJson = new JSONObject(dataJson);
			String buzzJson = dataObJson.getString("BuzzRate");
			JSONObject buzzObJson = new JSONObject(buzzJson);
			Iterator<String> keysIterator = buzzObJson.keys();
			while (keysIterator.hasNext()) {
				String key = keysIterator.next();
				String dataString = buzzObJson.getString(key);
				String unquoted = dataString.replaceAll("\"","");
				String withoutOpenBrace = unquoted.replaceAll("\\{","");
				String pair = withoutOpenBrace.replaceAll("\\}","");
				String[] rates = pair.split(":");
				buzzRateMap.put(rates[0],rates[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same format as parseBuzzRate, read from the "CounRate" object under "data".
	 */
	private void parseCounRate(String rateJson){
		counRateMap = new TreeMap<String, String>();
		try {
			JSONObject obJson = new JSONObject(rateJson);
			String dataJson = obJson.getString("data");
			JSONObject dataObJson = new JSONObject(dataJson);
			String countJson = dataObJson.getString("CounRate");
			JSONObject countObJson = new JSONObject(countJson);
			Iterator<String> keysIterator = countObJson.keys();
			while(keysIterator.hasNext()){
				String key = keysIterator.next();
				String dataString = countObJson.getString(key);
				String unquoted = dataString.replaceAll("\"","");
				String withoutOpenBrace = unquoted.replaceAll("\\{", "");
				String pair = withoutOpenBrace.replaceAll("\\}","");
				String[] rates = pair.split(":");
				counRateMap.put(rates[0],rates[1]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores every input to its default and installs the paired radio listeners; onClick runs it
	 * again for the reset button.
	 */
	private void resetForm(){
		scrollView.scrollTo(10,10);
		prepayMoneyInput.setText("");
		stageClickText.setText(stageLabels[19]);
		stageClickText.setVisibility(View.VISIBLE);
		stageInputEdit.setVisibility(View.GONE);
		termMonths = stageMonths[19];
		discountText.setText(discountLabels[0]);
		discountFactor = 1;
		rateClickText.setVisibility(View.VISIBLE);
		// Both dates start at the current month, so by default zero installments count as paid.
		firstRepayText.setText(CommonUtils.getCurrentYear() + "-" + CommonUtils.getCurrentMonth());
		prepayTimeText.setText(CommonUtils.getCurrentYear() + "-" + CommonUtils.getCurrentMonth());
		styleText.setText(styleLabels[0]);
		stylePartLayout.setVisibility(View.GONE);
		isOneTimeRepay = true;
		smallTimeRadio.setChecked(true);
		advanceMoneyInput.setText("");
		// The commercial and fund radios are kept opposite here: checking one clears the other,
		// and isCommercialLoan follows, which decides the rate wheel that onClick opens. Each
		// reset replaces the earlier listener instead of adding a second one.
		commercialRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					fundRadio.setChecked(false);
					isCommercialLoan = true;
				}else{
					fundRadio.setChecked(true);
					isCommercialLoan = false;
				}
				new RateTypeCheckedListener(FragmentHousePrepay.this).onCheckedChanged(buttonView, isChecked);
			}
		});
		// Keeps the equal-payment and equal-principal radios opposite and sets isBenXi, which
		// selects the calculator family in onClick.
		equalPaymentRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					equalPrincipalRadio.setChecked(false);
					isBenXi = true;
				}else{
					equalPrincipalRadio.setChecked(true);
					isBenXi = false;
				}
			}
		});
		// Keeps the one-time and partial radios opposite, sets isOneTimeRepay, and shows
		// styleLabels[0] or styleLabels[1] to match.
		onceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					partRadio.setChecked(false);
					isOneTimeRepay = true;
				}else{
					partRadio.setChecked(true);
					isOneTimeRepay = false;
				}
				new PrepayToggleListener(FragmentHousePrepay.this).onCheckedChanged(buttonView, isChecked);
				styleText.setText(styleLabels[isChecked ? 0 : 1]);
			}
		});
		
		// CompoundButton calls its listener only when the checked state changes, so
		// isCommercialLoan is also set directly in case the radio was already checked.
		commercialRadio.setChecked(true);
		isCommercialLoan = true;
		equalPaymentRadio.setChecked(true);
		onceRadio.setChecked(true);
		// After the radios: switching back to the commercial loan clears the rate.
		rateClickText.setText(sortedBuzzKeys.get(0));
		// Index 1 pairs with key 0 because buzzRateLabels has the blank entry at index 0.
		rateString = buzzRateLabels.get(1);
	}
	
	private void bindViews(View rootView){
		commercialRadio = (RadioButton) rootView.findViewById(R.id.rb_sd);
		fundRadio = (RadioButton) rootView.findViewById(R.id.rb_gjd);
		equalPaymentRadio = (RadioButton) rootView.findViewById(R.id.rb_benxi);
		equalPrincipalRadio = (RadioButton) rootView.findViewById(R.id.rb_benjin);
		onceRadio = (RadioButton) rootView.findViewById(R.id.rb_once);
		partRadio = (RadioButton) rootView.findViewById(R.id.rb_part);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		partCheckContainer = rootView.findViewById(R.id.part_check_content);
		collapseImage = rootView.findViewById(R.id.img_jian);
		prepayMoneyInput = (EditText) rootView.findViewById(R.id.house_prepay_money);
		// Any edit to the loan amount clears the partial prepayment amount, so it has to be
		// entered again against the new total.
		prepayMoneyInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				advanceMoneyInput.setText("");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		stylePartLayout = (LinearLayout) rootView.findViewById(R.id.ll_style_content);
		styleText = (TextView) rootView.findViewById(R.id.house_perpay_style);
		styleText.setText(styleLabels[0]);
		rootView.findViewById(R.id.image_stage).setOnClickListener(this);
		stageInputEdit = (EditText) rootView.findViewById(R.id.house_perpay_stage_write);
		stageInputEdit.setVisibility(View.GONE);
		stageClickText = (TextView) rootView.findViewById(R.id.house_perpay_stage_click);
		stageClickText.setVisibility(View.VISIBLE);
		stageClickText.setOnClickListener(this);
		discountText = (TextView) rootView.findViewById(R.id.house_perpay_discount);
		discountText.setOnClickListener(this);
		discountText.setText(discountLabels[0]);
		// Same id as styleText, so both fields refer to one view; a click on it toggles
		// stylePopup.
		styleClickText = (TextView) rootView.findViewById(R.id.house_perpay_style);
		styleClickText.setOnClickListener(this);
		rateClickText = (TextView) rootView.findViewById(R.id.house_perpay_rate_click);
		rateClickText.setVisibility(View.VISIBLE);
		rateClickText.setOnClickListener(this);
		rootView.findViewById(R.id.image_rate).setOnClickListener(this);
		stageWanText = (TextView) rootView.findViewById(R.id.stage_wan);
		stageWanText.setVisibility(View.GONE);
		rootView.findViewById(R.id.houseloan_calculate).setOnClickListener(this);
		TextView headTextView = (TextView) rootView.findViewById(R.id.header_title);
		headTextView.setText("提前还贷计算器");
		rootView.findViewById(R.id.header_back).setVisibility(View.INVISIBLE);
		// Checked by default, so a partial prepayment shortens the term unless smallMoneyRadio is
		// chosen.
		smallTimeRadio = (RadioButton) rootView.findViewById(R.id.rb_small_time);
		smallTimeRadio.setChecked(true);
		smallMoneyRadio = (RadioButton) rootView.findViewById(R.id.rb_small_money);
		firstRepayText = (TextView) rootView.findViewById(R.id.house_perpay_time_first);
		firstRepayText.setOnClickListener(this);
		rootView.findViewById(R.id.show_rate).setOnClickListener(this);
		advanceMoneyInput = (EditText) rootView.findViewById(R.id.advance_money);
		advanceMoneyInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		prepayTimeText = (TextView) rootView.findViewById(R.id.house_perpay_time_perpay);
		prepayTimeText.setOnClickListener(this);
		rootView.findViewById(R.id.houseloan_reset).setOnClickListener(this);
	}

	/**
	 * The wheel lists stageLabels in order, so the index selects the matching month count; e.g.
	 * index 4 gives "5年(60期)" and 60 months. Any typed-term input and its unit label are hidden
	 * again.
	 */
	class StageSelector implements OnSingleSelectListener{
		@Override
		public void onSingleSelected(int index, String text) {
			isCustomStage = false;
			termMonths = stageMonths[index];
			stageInputEdit.setVisibility(View.GONE);
			stageClickText.setVisibility(View.VISIBLE);
			stageWanText.setVisibility(View.GONE);
			stageClickText.setText(stageLabels[index]);
		}
	}
	/**
	 * Position 0 is the one-time pay-off and hides the partial options, and any other position
	 * shows them. The matching radio is then checked so the radios agree with the dialog.
	 */
	private class PrepayStyleSelector implements ListDialog.ItemSelectListener{
		@Override
		public void onSelect(int position) {
			if(position == 0){
				isOneTimeRepay = true;
				stylePartLayout.setVisibility(View.GONE);
			}else {
				isOneTimeRepay = false;
				stylePartLayout.setVisibility(View.VISIBLE);
			}
			styleText.setText(styleLabels[position]);
			(position == 0 ? onceRadio : partRadio).setChecked(true);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.houseloan_calculate:
			// Both amount inputs are in units of 10,000 and are multiplied by 10000 before the
			// calculators run.
			String prepayMoneyString = prepayMoneyInput.getText().toString();
			if(prepayMoneyString.equals("")||Float.valueOf(prepayMoneyString)==0){
				Toast.makeText(getActivity(),"贷款金额不能为空或者0", Toast.LENGTH_SHORT).show();
				return;
			}

			String rateText = rateClickText.getText().toString();
			if(rateText.equals("")){
				Toast.makeText(getActivity(),"请选择利率", Toast.LENGTH_SHORT).show();
				return;
			}
			if(isCustomStage) {
				String stageString = stageInputEdit.getText().toString();
				// A blank typed term falls back to 24 installments.
				if(stageString.equals(""))stageString = "24";
				termMonths = Integer.valueOf(stageString);
			}
			String firRepayText = firstRepayText.getText().toString();
			// Dates are "year-month" text; each becomes a month index year*12+month below.
			String[] firrepTimes = firRepayText.split("-");
			int firrepYear = Integer.valueOf(firrepTimes[0]);
			int firrepMonth = Integer.valueOf(firrepTimes[1]);
			String prepayString = prepayTimeText.getText().toString();
			String[] prepaySplit = prepayString.split("-");
			int prepayyear = Integer.valueOf(prepaySplit[0]);
			int prepaymonth = Integer.valueOf(prepaySplit[1]);
			// The gap is the prepayment month index minus the first payment's; e.g. first 2020-3
			// (24243) and prepayment 2021-5 (24257) give 14. Below zero, the prepayment comes
			// before the first payment; above termMonths, it comes after the last one. A gap equal
			// to termMonths is accepted.
			if((prepayyear*12+prepaymonth - firrepYear*12-firrepMonth) < 0){
				Toast.makeText(getActivity(),"提前还款时间不能小于首次还款时间", Toast.LENGTH_SHORT).show();
				return;
			}else if((prepayyear*12+prepaymonth-firrepYear*12-firrepMonth-termMonths) > 0){
				Toast.makeText(getActivity(),"提前还款时间已经超过最后还款期限", Toast.LENGTH_SHORT).show();
				return;	
			}else{
				// paidPeriods is the count of installments already paid, n. The calculators treat
				// installment n+1 as the one paid together with the prepayment.
				int paidPeriods = (prepayyear*12+prepaymonth-firrepYear*12-firrepMonth);
				float sumMoney = Float.valueOf(prepayMoneyString);
				String[] rateSplit = rateString.split(",");
				// rateString holds "short,long" annual percentages. The first value applies to
				// terms up to 5 years (60 months), and the second to longer terms. The percentage
				// becomes a fraction here; it is then multiplied by the discount and divided by 12
				// to get a monthly rate.
				if(termMonths <= 60){
					rateValue = Float.valueOf(rateSplit[0])/100;
				}else{
					rateValue = Float.valueOf(rateSplit[1])/100;
				}
				// The last installment falls termMonths-1 months after the first. Example: first
				// 2020-3 is 24243, and with 240 months the sum 24483 gives year 2040 and
				// 24483%12-1 = 2, so 2040年2月. A remainder of 1 gives 0, rolled to December of the
				// year before; a remainder of 0 gives -1, which becomes November of the year
				// before.
				int lastYear = (firrepYear*12+firrepMonth+termMonths)/12;
				int lastMonth = (firrepYear*12+firrepMonth+termMonths)%12 - 1;
				if(lastMonth == 0){
					lastYear=lastYear -1;
					lastMonth = 12;
				}else if(lastMonth<0){
					lastYear=lastYear -1;
					lastMonth =12+lastMonth;
				}

				if(isBenXi){
					if(isOneTimeRepay){
						// The monthly rate is discountFactor*rateValue/12; e.g. 0.049 with a 0.9
						// factor gives 0.003675. The old end date stays the original last month,
						// and the new end is the prepayment month.
						result = calcEqualPaymentPayOff(sumMoney*10000, termMonths, discountFactor*rateValue/12.0,discountFactor,paidPeriods);
						result.setOldMonthDay(lastYear+"年"+lastMonth+"月");
						result.setNewMonthDay(prepayyear+"年"+prepaymonth+"月");
					}else{
						String advanceMoneyString = advanceMoneyInput.getText().toString();
						if(advanceMoneyString.equals("")||advanceMoneyString.equals("0")){
							Toast.makeText(getActivity(),"提前还款金额不能为空和0", Toast.LENGTH_SHORT).show();
							return;
						}
						float advanceMoney = Float.valueOf(advanceMoneyString);
						// Compared in units of 10,000; the prepayment must be strictly smaller
						// than the loan.
						if(advanceMoney >= sumMoney){
							Toast.makeText(getActivity(),"提前还款金额不能大于总还款金额", Toast.LENGTH_SHORT).show();
							return;
						}
						if(smallTimeRadio.isChecked()){
							// The first payment's month index lets the calculator date the new,
							// earlier last payment.
							result = calcEqualPaymentShorterTerm(sumMoney*10000, termMonths, discountFactor*rateValue/12.0, discountFactor,paidPeriods, advanceMoney*10000,firrepYear*12+firrepMonth,prepayyear,prepaymonth);
							result.setOldMonthDay(lastYear+"年"+lastMonth+"月");
							// A negative or NaN next payment or interest, or nothing left to pay after
							// this month, means the prepayment covers the remaining balance or breaks
							// the formulas, so the user is asked to pay off everything instead. NaN is
							// detected through its string form.
							if(result.getNextNeedPay() < 0||result.getInterest() < 0||String.valueOf(result.getNextNeedPay()).equals("NaN")||String.valueOf(result.getInterest()).equals("NaN")||result.getShengyuBenxi() == 0){
								Toast.makeText(getActivity(),R.string.could_pay_all,Toast.LENGTH_SHORT).show();
								return;
							}
						}else{
							// In the lower-payment style the term is unchanged, so both dates are
							// the original last month.
							result = calcEqualPaymentLowerPayment(sumMoney*10000, termMonths, discountFactor*rateValue/12.0,paidPeriods, advanceMoney*10000,prepayyear*12+prepaymonth);
							result.setNewMonthDay(lastYear+"年"+lastMonth+"月");
							result.setOldMonthDay(lastYear+"年"+lastMonth+"月");
							// Months from the prepayment month to the last month, times the new
							// equal payment; e.g. last 2040-2 (24482) and prepayment 2021-5
							// (24257) give 225 payments.
							double shengyuBenxi = (lastMonth + lastYear*12 - (prepayyear*12+prepaymonth))*result.getNextNeedPay();
							if (shengyuBenxi < 0)
								shengyuBenxi = 0.0;
							result.setShengyuBenxi(shengyuBenxi);
							if(result.getNextNeedPay() < 0||result.getInterest() < 0||String.valueOf(result.getNextNeedPay()).equals("NaN")||String.valueOf(result.getInterest()).equals("NaN")){
								Toast.makeText(getActivity(),R.string.could_pay_all,Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}else{

					if(isOneTimeRepay){
						// Equal-principal pay-off; the new end date is the prepayment month
						// itself.
						result = calcEqualPrincipalPayOff(sumMoney*10000, termMonths, discountFactor*rateValue/12.0,paidPeriods);
						result.setOldMonthDay(lastYear+"年"+lastMonth+"月");
						result.setNewMonthDay(prepayyear+"年"+prepaymonth+"月");
					}else{
						String advanceMoneyString = advanceMoneyInput.getText().toString();
						if(advanceMoneyString.equals("")||advanceMoneyString.equals("0")){
							Toast.makeText(getActivity(),"提前还款金额不能为空和0", Toast.LENGTH_SHORT).show();
							return;
						}
						float advanceMoney = Float.valueOf(advanceMoneyString);
						if(advanceMoney >= sumMoney){
							Toast.makeText(getActivity(),"提前还款金额不能大于总还款金额", Toast.LENGTH_SHORT).show();
							return;
						}
						if(smallTimeRadio.isChecked()){
							result = calcEqualPrincipalShorterTerm(sumMoney*10000, termMonths, discountFactor*rateValue/12.0,paidPeriods, advanceMoney*10000,firrepYear*12+firrepMonth,prepayyear,prepaymonth);
							result.setOldMonthDay(lastYear+"年"+lastMonth+"月");
							if(result.getNextNeedPay() < 0||result.getInterest() < 0||String.valueOf(result.getNextNeedPay()).equals("NaN")||String.valueOf(result.getInterest()).equals("NaN")||result.getShengyuBenxi() == 0){
								Toast.makeText(getActivity(),R.string.could_pay_all,Toast.LENGTH_SHORT).show();
								return;
							}
						}else{
							result = calcEqualPrincipalLowerPayment(sumMoney*10000, termMonths, discountFactor*rateValue/12.0,paidPeriods, advanceMoney*10000,prepayyear*12+prepaymonth);
							result.setNewMonthDay(lastYear+"年"+lastMonth+"月");
							result.setOldMonthDay(lastYear+"年"+lastMonth+"月");
							int monthsLeft = lastMonth + lastYear*12 - (prepayyear*12+prepaymonth);
							// Equal-principal payments fall by newMonthReduce each month, so the
							// remaining total is an arithmetic series, monthsLeft*(first+last)/2
							// with last = first-(monthsLeft-1)*reduce. E.g. 3 months starting at
							// 1000 and falling by 10 give 3*(1000+980)/2 = 2970.
							double shengyuBenxi = monthsLeft*(result.getNextNeedPay() + (result.getNextNeedPay()-result.getNewMonthReduce()*(monthsLeft -1)))/2.0;
							if (shengyuBenxi < 0)
								shengyuBenxi = 0.0;
							result.setShengyuBenxi(shengyuBenxi);
							if(result.getNextNeedPay() < 0||result.getInterest() < 0||String.valueOf(result.getNextNeedPay()).equals("NaN")||String.valueOf(result.getInterest()).equals("NaN")){
								Toast.makeText(getActivity(),R.string.could_pay_all,Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}
				// The result screen receives the filled result and the two style flags.
				Intent intent = new Intent(getActivity(),HousePrepayResultActivity.class);
				intent.putExtra("intentResult", result);
				intent.putExtra("isBenXi", isBenXi);
				intent.putExtra("isOnece", isOneTimeRepay);
				getActivity().startActivity(intent);
			}
			break;
			//期限文本
		case R.id.house_perpay_stage_click:
		case R.id.image_stage:
			if(stagePopup != null)stagePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			break;
			//利率文本
		case R.id.house_perpay_rate_click:
		case R.id.image_rate:
			// The rate wheel follows the loan type: BuzzRate keys for commercial loans, CounRate
			// keys otherwise. Its selection is reset each time it opens.
			if(isCommercialLoan){
				if(buzzRatePopup != null){
					buzzRatePopup.resetSelection();
					buzzRatePopup.showAtLocation(rootView,Gravity.CENTER,0,0);
				}
			}else{
				if(countRatePopup != null){
					countRatePopup.resetSelection();
					countRatePopup.showAtLocation(rootView,Gravity.CENTER,0,0);
				}
			}
			break;
			//首次还款时间文本
		case R.id.house_perpay_time_first:
			if(firstTimePopup != null)firstTimePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			break;
			//提前还款时间文本
		case R.id.house_perpay_time_perpay:
			if(prepayTimePopup != null)prepayTimePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			break;
			//折扣文本
		case R.id.house_perpay_discount:
			if(discountPopup != null)discountPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			break;
			case R.id.house_perpay_style:
				stylePopup.toggle();
				break;
		case R.id.show_rate:
			Intent intent = new Intent(getActivity(),HousePerpayShowRateActivity.class);
			// Here any non-empty cached copy is sent, whether or not it contains "月".
			String rateJsonCache = UserPrefs.getInstance(getActivity()).getHousePerPayRate();
			if(!rateJsonCache.equals("")){ //有服务器的利率
				intent.putExtra("housePerPayRate", rateJsonCache);
			}else{ //没有服务器的利率，默认assets里的利率
				intent.putExtra("housePerPayRate", rateJson);
			}
			getActivity().startActivity(intent);
			break;
		case R.id.houseloan_reset:
			resetForm();
			break;
		}
	}

	//等额本金 部分提前还款 减少月供
	private HouseperPayResultData calcEqualPrincipalLowerPayment(float sumMone,int sumPeriod,double rateValue,int n,float perpayMoney,int prepayMonthIndex){
		// Each equal-principal installment k repays sumMone/sumPeriod of principal plus rateValue
		// times the principal owed before it. For 120000 over 12 months at 0.005, installment 1 is
		// 10000+600 = 10600, and each later one is 50 less. After n paid installments, installment
		// n+1 is paid along with the prepayment, and the principal left is spread over the
		// sumPeriod-n-1 months that remain, so the end date does not move.
		HouseperPayResultData result = new HouseperPayResultData();
		//剩余本金
		double remainPrincipal = sumMone-(n+1)*sumMone/sumPeriod-perpayMoney;
		//已还总额
		double havePaySum = n*sumMone/sumPeriod+n*sumMone*rateValue
				- (n-1)*n*sumMone*rateValue/(2*sumPeriod);
		//已还利息
		double havePayInterest = n*sumMone*rateValue-(n-1)*n*sumMone*rateValue/(2*sumPeriod);
		//原月供
		double monthPerpay = sumMone/sumPeriod+sumMone*rateValue;
		//原月减
		double oldMonthReduce = sumMone*rateValue/sumPeriod;
		//新的月供
		double newMonthPerpay = remainPrincipal/(sumPeriod-n-1)
				+remainPrincipal*rateValue;
		//新的月减
		double newMonthReduce=remainPrincipal*rateValue/(sumPeriod-n-1);
		//累计支付利息
		double accuPayInterest=(sumPeriod+1)*rateValue*sumMone/2-(remainPrincipal*(sumPeriod-n)*rateValue/2+((n+1)*sumMone*rateValue-(n+1)*n*sumMone*rateValue/(2*sumPeriod)));
		//一次性还需支付
		double onceNeedPay = sumMone/sumPeriod + (sumMone - n*sumMone/sumPeriod)*rateValue+perpayMoney;
		result.setHavePaySum(havePaySum);
		result.setHavePayInterest(havePayInterest);
		result.setMonthPerpay(monthPerpay);
		result.setOldMonthReduce(oldMonthReduce);
		// The next payment is the first one of the new schedule: remaining/(sumPeriod-n-1) plus a
		// month's interest on the remaining principal. Afterwards it drops by newMonthReduce each
		// month.
		result.setNextNeedPay(newMonthPerpay);
		result.setNewMonthReduce(newMonthReduce);
		// The one-time amount for the prepayment month is installment n+1 plus the prepayment.
		result.setNeedOnecePay(onceNeedPay);
		// The interest value is the full schedule's interest, rateValue*sumMone*(sumPeriod+1)/2,
		// minus the interest in the first n+1 installments and minus
		// rateValue*remaining*(sumPeriod-n)/2 for the new schedule: the interest the prepayment
		// saves.
		result.setInterest(accuPayInterest);	
		return result;
	}
	
	//等额本金 按日期计算，缩短期限
	private HouseperPayResultData calcEqualPrincipalShorterTerm(float sumMone,int sumPeriod,double rateValue,
												   int n,float perpayMoney,int firstPayMonthIndex,int prepayyear,int prepaymonth){
		// Keeps the principal per month at sumMone/sumPeriod and shortens the term instead. The
		// remaining principal divided by that amount gives newNPeriod, which may be fractional.
		// Example: 120000 over 12 months with n = 2 and a prepayment of 30000 leaves
		// 120000-30000-30000 = 60000, so newNPeriod = 6 and the loan ends after 9 installments.
		HouseperPayResultData result = new HouseperPayResultData();
		//已还总额
		double havePaySum = n*sumMone/sumPeriod+n*sumMone*rateValue
				- (n-1)*n*rateValue*sumMone/(2*sumPeriod);
		//已还利息
		double havePayInterest = n*rateValue*sumMone-(n-1)*n*sumMone*rateValue/(2*sumPeriod);
		//原月供
		double monthPerpay = sumMone*rateValue+sumMone/sumPeriod;
		//原月减
		double oldMonthReduce = sumMone*rateValue/sumPeriod;
		//剩余本金
		double remainPrincipal = sumMone-(n+1)*sumMone/sumPeriod-perpayMoney;
		//剩余期数
		double newNPeriod = ((1.0-(double)(n+1)/sumPeriod)*sumMone-perpayMoney)/((double)sumMone/sumPeriod);
		// A fractional count is rounded up to whole installments and counted from the first
		// installment, including installment n+1.
		int newPeriodCount = n+1+(int)Math.ceil(newNPeriod);
		//新的月供
		double newMonthPerpay = remainPrincipal/(n+1+newNPeriod-n-1.0)+remainPrincipal*rateValue;
		//一次性还需支付
		double onceNeedPay = sumMone/sumPeriod + (sumMone - n*sumMone/sumPeriod)*rateValue+perpayMoney;
		double totalPeriods = n+1+(sumMone*(1.0-(n+1)/sumPeriod)-perpayMoney)/(sumMone/(sumPeriod*1.0));
		//累计支付利息
		double accuPayInterest =(sumPeriod+1)*rateValue*sumMone*1.0/2-((n+1)*rateValue*sumMone-(double)(n+1)*n*sumMone*rateValue/(2*sumPeriod)+
				(n+1+newNPeriod-n)*remainPrincipal*rateValue/2);
		//新的月减
		double newMonthReduce = remainPrincipal*rateValue/(newNPeriod+(n+1)-n-1.0);
		//还款结束日期
		int newYear = (firstPayMonthIndex + newPeriodCount - 1)/12;
		// The end month index is the first payment's index plus newPeriodCount-1; e.g. first
		// 2020-3 (24243) with 9 installments gives 24251, so 2020年11月. A remainder of 0 is
		// December of the year before.
		int newMonth = (firstPayMonthIndex + newPeriodCount - 1)%12;
		if (newMonth == 0) {
			newYear = newYear -1;
			newMonth = 12;
		}
		result.setHavePaySum(havePaySum);
		result.setHavePayInterest(havePayInterest);
		result.setMonthPerpay(monthPerpay);
		result.setOldMonthReduce(oldMonthReduce);
		result.setNextNeedPay(newMonthPerpay);
		result.setNeedOnecePay(onceNeedPay);
		// The interest value is the full schedule's interest minus the interest of the first n+1
		// installments and minus rateValue*remaining*(newNPeriod+1)/2 for the shortened schedule.
		result.setInterest(accuPayInterest);
		result.setNewMonthDay(newYear+"年"+newMonth+"月");
		result.setNewMonthReduce(newMonthReduce);
		int monthsLeft = newMonth + newYear*12 - (prepayyear*12+prepaymonth);
		// Arithmetic series of the falling payments, from the prepayment month to the new end
		// month.
		double shengyuBenxi = monthsLeft*(newMonthPerpay - (monthsLeft -1)*newMonthReduce + newMonthPerpay)/2.0;
		if (shengyuBenxi < 0)
			shengyuBenxi = 0.0;
		result.setShengyuBenxi(shengyuBenxi);
		return result;
	}
	//等额本金 一次性还清
	private HouseperPayResultData calcEqualPrincipalPayOff(float sumMone, int sumPeriod,double rateValue,int periodNum){
		// The pay-off amount is the principal left after periodNum installments plus one month's
		// interest on it; e.g. 120000 over 12 months at 0.005 with periodNum 2 leaves 100000 and
		// asks 100000+500 = 100500. The interest value is the full schedule's interest minus the
		// interest of the first periodNum+1 installments.
		HouseperPayResultData result = new HouseperPayResultData();
		//已还总额
		double havePaySum= periodNum*sumMone/sumPeriod+periodNum*sumMone*rateValue-(periodNum-1)*periodNum*sumMone*rateValue/(2*sumPeriod);
		//已还利息
		double havePayInterest = periodNum*sumMone*rateValue-(periodNum-1)*periodNum*sumMone*rateValue/(2*sumPeriod);
		//原月供
		double monthPerpay = sumMone/sumPeriod+sumMone*rateValue;
		//原月减
		double oldMonthReduce=sumMone*rateValue/sumPeriod;
		//一次性还款
		double onceNeedPay=	sumMone-periodNum*sumMone/sumPeriod + (sumMone - periodNum*sumMone/sumPeriod)*rateValue;
		//累计利息
		double accomuInterest = (sumPeriod+1)*rateValue*sumMone/2-(periodNum+1)*sumMone*rateValue+(periodNum+1)*periodNum*sumMone*rateValue/(2*sumPeriod);
		result.setHavePaySum(havePaySum);
		result.setHavePayInterest(havePayInterest);
		result.setMonthPerpay(monthPerpay);
		result.setOldMonthReduce(oldMonthReduce);
		result.setNeedOnecePay(onceNeedPay);
		result.setInterest(accomuInterest);
		return result;	
	}
	//等额本息 部分提前还款 减少月供
	private HouseperPayResultData calcEqualPaymentLowerPayment(float sumMone, int sumPeriod,double rateValue,int periodNum,float perpayMoney,int prepayMonthIndex){
		// monthPay is the annuity payment P*r*(1+r)^N/((1+r)^N-1). The principal left after
		// installment periodNum+1 and the prepayment gets a new annuity over the
		// sumPeriod-periodNum-1 months left, which is nextNeedPay.
		HouseperPayResultData result = new HouseperPayResultData();
		//月供
		double monthPay = sumMone*rateValue*Math.pow(1+rateValue,sumPeriod)/(Math.pow(1+rateValue,sumPeriod)-1);
		//已还总额
		double havePaySum = periodNum*monthPay;
		//已还本金
		double lastSumMone = calcRepaidPrincipal(sumMone, sumPeriod, rateValue, periodNum);
		double leftPrincipal = sumMone-(lastSumMone+perpayMoney);
		//总利息
		double totalInterest = sumPeriod*sumMone*rateValue*Math.pow(1+rateValue,sumPeriod)/(Math.pow(1+rateValue,sumPeriod)-1)-sumMone;
		//下一期后的已还本金与剩余本金
		double nextPaidPrincipal = calcRepaidPrincipal(sumMone, sumPeriod, rateValue, periodNum+1);
		double nextLeftPrincipal = sumMone-(nextPaidPrincipal+perpayMoney);
		//累计利息
		double accomuInterest = totalInterest-((periodNum+1)*monthPay-nextPaidPrincipal-nextLeftPrincipal+(sumPeriod-periodNum-1)*nextLeftPrincipal*rateValue
				*Math.pow(1+rateValue, sumPeriod-periodNum-1.0)
				/(Math.pow(1+rateValue, sumPeriod-periodNum-1)-1));
		//下月还款
		double nextNeedPay = nextLeftPrincipal*rateValue*Math.pow(1+rateValue, sumPeriod-periodNum-1.0)/(Math.pow(1+rateValue, sumPeriod-periodNum-1)-1);
		//一次性还款
		double onceNeedPay = monthPay+perpayMoney;
		result.setHavePaySum(havePaySum);
		// Interest paid so far is the amount paid minus the principal those periodNum installments
		// repaid.
		result.setHavePayInterest(havePaySum-lastSumMone);
		result.setMonthPerpay(monthPay);
		result.setNextNeedPay(nextNeedPay);
		// The one-time amount for the prepayment month is the regular installment plus the
		// prepayment.
		result.setNeedOnecePay(onceNeedPay);
		// The interest value is the total interest minus the interest in the first periodNum+1
		// installments ((periodNum+1)*monthPay less the principal repaid) and minus the new
		// schedule's interest (its payments less its principal).
		result.setInterest(accomuInterest);
		return result;
	}

	//部分提前还款 等额本息 缩短期限
	private HouseperPayResultData calcEqualPaymentShorterTerm(float sumMone, int sumPeriod,double rateValue,float zhekouNum,int n,float perpayMoney,int firstPayMonthIndex,int prepayyear,int prepaymonth){
		// Keeps the monthly payment M and solves for the months left, m = log(M/(M-R*r))/log(1+r)
		// with R the remaining principal, rounded up. Because m is rounded up, the annuity over m
		// months, nextNeedPay, does not exceed M. When R is 0, m is 0 and nextNeedPay becomes 0/0,
		// a NaN that onClick rejects.
		HouseperPayResultData result = new HouseperPayResultData();
		remainingPrincipal = 0;
		// n1 is the installment paid together with the prepayment.
		int n1 = n + 1;
		//月供
		double monthPay = sumMone*rateValue*Math.pow(1+rateValue,sumPeriod)/(Math.pow(1+rateValue,sumPeriod)-1);
		//已还总额
		double havePaySum = monthPay*(n1-1);
		//已还利息
		double havePayInterest = (n1-1)*monthPay-calcRepaidPrincipal(sumMone, sumPeriod, rateValue, n1-1);
		//一次性还款
		double onceNeedPay = monthPay+perpayMoney;
		// This holds the principal still owed after period n1 and the
		// prepayment. It is the loan minus the principal repaid by n1 payments minus perpayMoney.
		remainingPrincipal = sumMone-(calcRepaidPrincipal(sumMone, sumPeriod, rateValue, n1)+perpayMoney);
		//还清所需的期数
		long newPeriodCount = (long)n1+(long)Math.ceil(Math.log(monthPay/(monthPay-remainingPrincipal*rateValue))/Math.log(1+rateValue));
		//下月还款
		double nextNeedPay = remainingPrincipal*rateValue*Math.pow(1+rateValue,newPeriodCount-n1)/(Math.pow(1+rateValue,newPeriodCount-n1)-1);
		double paidInterestToNext = monthPay-sumMone*rateValue*Math.pow(1+rateValue,n1)/(Math.pow(1+rateValue,sumPeriod)-1)+havePayInterest;
		// Subtracting remainingPrincipal here means that adding the new schedule's total payments
		// on the next line leaves the interest of the first n1 installments plus the new
		// schedule's interest.
		double paidInterest = n1*monthPay-calcRepaidPrincipal(sumMone, sumPeriod, rateValue, n1)-remainingPrincipal;
		double totalPaidInterest = remainingPrincipal*(newPeriodCount-n1)*rateValue*Math.pow(1+rateValue,newPeriodCount-n1)/(Math.pow(1+rateValue,newPeriodCount-n1)-1)+paidInterest;
		//累计利息
		double accmuInterest = sumPeriod*sumMone*rateValue*Math.pow(1+rateValue,sumPeriod)/(Math.pow(1+rateValue,sumPeriod)-1)
				-sumMone*1.0-totalPaidInterest;
		// firstPayMonthIndex is the absolute month count year*12+month of the first payment. The
		// last payment falls at firstPayMonthIndex+newPeriodCount-1. A remainder of 0 means
		// December of the previous year, so it is rolled back to month 12.
		long newYear = (firstPayMonthIndex + newPeriodCount - 1L)/12L;
		long newMonth = (firstPayMonthIndex + newPeriodCount - 1L)%12L;
		if (newMonth == 0L) {
			newYear = newYear -1L;
			newMonth = 12L;
		}
		result.setMonthPerpay(monthPay);
		result.setHavePaySum(havePaySum);
		result.setHavePayInterest(havePayInterest);
		result.setNextNeedPay(nextNeedPay);
		// The interest value is the original total interest minus totalPaidInterest: the interest
		// the shorter schedule saves.
		result.setInterest(accmuInterest);
		result.setNeedOnecePay(onceNeedPay);
		result.setNewMonthDay(newYear+"年"+newMonth+"月");
		// Months from the prepayment month to the new end month, times the new equal payment.
		double shengyuBenxi = (newMonth + newYear*12L - (prepayyear*12+prepaymonth))*nextNeedPay;
		if (shengyuBenxi < 0)
			shengyuBenxi = 0.0;
		result.setShengyuBenxi(shengyuBenxi);
		return result;
	}
	
	//一次性还清 等额本息
	private HouseperPayResultData calcEqualPaymentPayOff(float sumMone, int sumPeriod,double rateValue,float zhekouNum,int periodNum){
		// benxi is the principal part of installment periodNum+1, so onceNeedPay is the principal
		// left after periodNum installments plus that installment's interest part, monthPay-benxi.
		// The interest value is the total interest minus the interest in the first periodNum+1
		// installments. nextNeedPay is 0 because nothing is owed afterwards.
		HouseperPayResultData result = new HouseperPayResultData();
		//月供
		double monthPay = sumMone*rateValue*Math.pow(1+rateValue,sumPeriod)/(Math.pow(1+rateValue,sumPeriod)-1);
		//已还本金
		double lastSumMone = calcRepaidPrincipal(sumMone, sumPeriod, rateValue, periodNum);
		//剩余月供减利息
		double benxi = sumMone*rateValue*Math.pow(1+rateValue,periodNum)/(Math.pow(1+rateValue, sumPeriod)-1);
		//总利息
		double totalInterest = sumPeriod*sumMone*rateValue*Math.pow(1+rateValue,sumPeriod)/(Math.pow(1+rateValue,sumPeriod)-1)-sumMone;
		//累计利息
		double accmuInterest = calcRepaidPrincipal(sumMone, sumPeriod, rateValue, periodNum+1)+(totalInterest-(periodNum+1)*monthPay);
		//已还总额
		double havePaySum = periodNum*monthPay;
		//下月还款
		double nextNeedPay = 0;
		//一次性还款
		double onceNeedPay = sumMone - lastSumMone + monthPay - benxi;
		
		result.setHavePaySum(havePaySum);
		result.setHavePayInterest(havePaySum-lastSumMone);
		result.setMonthPerpay(monthPay);
		result.setNextNeedPay(nextNeedPay);
		result.setNeedOnecePay(onceNeedPay);
		result.setInterest(accmuInterest);
		return result;
	}

	/**
	 * Principal repaid by paidMonths annuity installments, loan*((1+r)^k-1)/((1+r)^N-1). k = 0
	 * gives 0 and k = termMonths gives the whole loan; callers subtract the result from loanAmount
	 * to get the principal still owed.
	 */
	private double calcRepaidPrincipal(float loanAmount, int termMonths, double monthlyRate, int paidMonths) {
		return (loanAmount * Math.pow(1 + monthlyRate, paidMonths * 1D) - loanAmount) / (Math.pow(1 + monthlyRate, termMonths * 1D) - 1);
	}
}
