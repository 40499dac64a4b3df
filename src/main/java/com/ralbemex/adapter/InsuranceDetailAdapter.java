/*
 * Draws a fixed seven-row table of social insurance and housing fund shares from one
 * WuXainDetailData. Row 0 is the header, and rows 1 to 6 each show the personal share, the company
 * share and their sum. The constructor flags decide whether the sum column is shown and whether
 * the amount fields and their sign labels are active. Because rows are recycled, every visibility
 * and focus property is reset on each bind before the row's own text is set.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.data.WuXainDetailData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

public class InsuranceDetailAdapter extends BaseAdapter {
	
	private Context context;
	
	private boolean showSum = true;
	private boolean editable = true;
	/**
	 * This default is replaced by the constructor's argument, so the rows show whatever object the
	 * caller passes.
	 */
	private WuXainDetailData data = new WuXainDetailData();
	
	
	public InsuranceDetailAdapter(Context context, boolean showSum, boolean editable, WuXainDetailData detailData){
		this.showSum = showSum;
		this.editable = editable;
		this.data = detailData;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		// Fixed at seven to match switch cases 0 to 6 in getView; a count above 6 would give rows
		// that keep recycled text.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.safe_list_item, parent, false);
		}
		EditText detailText = ViewFinder.find(convertView, R.id.detail_item);
		EditText personText = ViewFinder.find(convertView, R.id.person_item);
		EditText unitText = ViewFinder.find(convertView, R.id.unit_item);
		EditText sumText = ViewFinder.find(convertView, R.id.sum_item);
		TextView personSigText = ViewFinder.find(convertView, R.id.person_item_sig);
		TextView unitSigText = ViewFinder.find(convertView, R.id.unit_item_sig);
		// These calls run for every position, so a header view recycled into a data row gets its
		// sign labels back, and the reverse.
		sumText.setVisibility(showSum ? View.VISIBLE : View.GONE);
		unitSigText.setVisibility(editable ? View.VISIBLE : View.GONE);
		personSigText.setVisibility(editable ? View.VISIBLE : View.GONE);

		// With editable false the EditTexts cannot take focus or clicks and act as plain labels;
		// header cells follow the same flag.
		personText.setFocusable(editable);
		personText.setClickable(editable);
		unitText.setFocusable(editable);
		unitText.setClickable(editable);
		sumText.setFocusable(editable);
		sumText.setClickable(editable);
		
		switch (position){
		case 0:
			detailText.setText("明   细");
			personText.setText("个人");
			unitText.setText("单位");
			sumText.setText("合计");
			// The header never shows the sign labels, whatever editable says; INVISIBLE keeps the
			// space they would take.
			personSigText.setVisibility(View.INVISIBLE);
			unitSigText.setVisibility(View.INVISIBLE);
			break;
		case 1:
			detailText.setText("养   老");
			personText.setText(CommonUtils.format(data.getYanglaoPerson()));
			unitText.setText(CommonUtils.format(data.getYanglaoCompany()));
			// The sum is computed here and not read from the data; for example, shares of 200 and
			// 500 show format(700).
			sumText.setText(CommonUtils.format(data.getYanglaoPerson()+data.getYanglaoCompany()));
			break;
		case 2:
			detailText.setText("医   疗");
			personText.setText(CommonUtils.format(data.getMedicalPerson()));
			unitText.setText(CommonUtils.format(data.getMedicalCompany()));
			sumText.setText(CommonUtils.format(data.getMedicalPerson()+data.getMedicalCompany()));
			break;
		case 3:
			detailText.setText("失   业");
			personText.setText(CommonUtils.format(data.getUnemploymentPerson()));
			unitText.setText(CommonUtils.format(data.getUnemploymentCompany()));
			sumText.setText(CommonUtils.format(data.getUnemploymentPerson()+data.getUnemploymentCompany()));
			break;
		case 4:
			detailText.setText("工   伤");
			personText.setText(CommonUtils.format(data.getGongShangPerson()));
			unitText.setText(CommonUtils.format(data.getGongShangCompany()));
			sumText.setText(CommonUtils.format(data.getGongShangCompany()+data.getGongShangPerson()));
			break;
		case 5:
			detailText.setText("生   育");
			personText.setText(CommonUtils.format(data.getBirthPerson()));
			unitText.setText(CommonUtils.format(data.getBirthCompany()));
			sumText.setText(CommonUtils.format(data.getBirthPerson()+data.getBirthCompany()));
			break;
		case 6:
			detailText.setText("公积金");
			personText.setText(CommonUtils.format(data.getJiJinPerson()));
			unitText.setText(CommonUtils.format(data.getJiJinCompany()));
			sumText.setText(CommonUtils.format(data.getJiJinPerson()+data.getJiJinCompany()));
		}
		return convertView;
	}
}
