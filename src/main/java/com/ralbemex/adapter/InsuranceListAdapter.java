/*
 * Lists car insurance categories, each a title above an inner list of fee items bound by a nested
 * InsuranceItemAdapter. Tapping a fee row toggles its checked flag under dependency rules.
 * Checking needs every id in its dependIds to be checked already (checkRequiredInsurances, which
 * shows a toast naming the missing ones); unchecking clears checked items that depend on it
 * (uncheckDependents) and rebinds everything. Fee items with a select option open a picker of
 * amounts (dbId 10) or percentages (dbId 2), and the choice goes to OnValueSelectedListener.
 * Checked state lives on the shared CarInsuranceFeeData objects, so both checks scan every
 * category.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.data.CarInsuranceData;
import com.ralbemex.data.CarInsuranceFeeData;
import com.ralbemex.data.MainQuickData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.InnerListView;
import com.ralbemex.ui.ListDialog;
import com.ralbemex.ui.QuickListDialog;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListAdapter extends BaseDataAdapter<CarInsuranceData> {
	
	/**
	 * Overwritten on each bind and afterwards only refers to the row bound last.
	 */
	private TextView titleView;
	private InnerListView detailList;
	OnValueSelectedListener listener;

	public InsuranceListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = inflater.inflate(R.layout.car_insurancefee_list_item, parent, false);
		}
		CarInsuranceData data = items.get(position);
		titleView = ViewFinder.find(convertView, R.id.title);
		detailList = ViewFinder.find(convertView, R.id.detail_list);
		titleView.setText(data.getClassifyName());
		// A fresh inner adapter, with its own dialogs, is built on each bind; checked state
		// survives because it is stored on the fee data objects.
		InsuranceItemAdapter adapter = new InsuranceItemAdapter(context, data.getInsuranceFeeDataList());
		detailList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		return convertView;
	}
	
	/**
	 * 检查必须选的险种，全部已选中时返回true，否则提示并返回false
	 */
	public boolean checkRequiredInsurances(int[] dependIds){
		// Null or empty dependIds pass at once.
		boolean result = true;
		if (dependIds!=null && dependIds.length >= 1){
			String missInsurances = "";
			boolean dependChecked;
			String insuName;
			for (int dependId : dependIds) {
				dependChecked = false;
				insuName = "";
				for (CarInsuranceData data: items){
					for (CarInsuranceFeeData feeData: data.getInsuranceFeeDataList()){
						// The break only leaves this category's loop, so later categories are
						// still scanned. Any checked match sets dependChecked, and the name of the
						// last match is kept. An id found nowhere counts as unchecked and adds an
						// empty name.
						if (dependId == feeData.getInsuranceId()){
							insuName = feeData.getInsuranceName();
							if (feeData.isChecked()){
								dependChecked = true;
							}
							break;
						}
					}
				}
				if (!dependChecked){
					missInsurances += insuName + ",";
					result = false;
				}
			}
			if (!result && !TextUtils.isEmpty(missInsurances)){
				// The trailing comma is cut: with dependIds {3, 7}, where 3 is checked and 7 is an
				// unchecked item named X, missInsurances is "X," and the toast shows "须购买X,方可投保".
				Toast.makeText(context, "须购买"+missInsurances.substring(0, missInsurances.length()-1)+",方可投保", Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}
	
	/**
	 * 检查依赖此insuranceId的险种，有选中的需要全部置为未选中状态
	 */
	public boolean uncheckDependents(int insuranceId){
		boolean dependChanged = false;
		for (CarInsuranceData data: items){
			for (CarInsuranceFeeData feeData: data.getInsuranceFeeDataList()){
				if ((feeData.getDependIds() == null) 
						|| (feeData.getDependIds().length < 1)){
					// An item with no dependencies is skipped; the rest of the category is still
					// examined.
					continue;
				}
				for (int dependId : feeData.getDependIds()) {
					if (insuranceId == dependId){
						if (feeData.isChecked()){
							feeData.setIsChecked(false);
							dependChanged = true;
						}
						break; // 找到依赖insuranceId的险种了，break 这个for循环开始下一条险种
					}
				}
			}
		}
		return dependChanged;
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}
	

	public void setListener(OnValueSelectedListener listener) {
		this.listener = listener;
	}




	/**
	 * Binds one category's fee items. The picker and help dialog are built once per instance and
	 * shared by all its rows; type records the dbId of the select row tapped last so the picker's
	 * callback knows which option list was shown.
	 */
	class InsuranceItemAdapter extends BaseDataAdapter<CarInsuranceFeeData>{
		
		
		List<String> percentOptions = new ArrayList<String>();
		List<String> amountOptions;
		int type;
		ListDialog  optionPicker;
		QuickListDialog dialog;
		MainQuickData quickData;
		List<MainQuickData> quickDataList;

		public InsuranceItemAdapter(Context context, List<CarInsuranceFeeData> items) {
			super(context, items);
			// Options are kept as strings so the picker can show them, and they are parsed back
			// when chosen; for example, position 2 gives "15" and then 15.
			percentOptions.add("5");
			percentOptions.add("10");
			percentOptions.add("15");
			percentOptions.add("20");
			percentOptions.add("30");
			percentOptions.add("50");
			percentOptions.add("100");
			
			amountOptions = new ArrayList<String>();
			amountOptions.add("2000");
			amountOptions.add("5000");
			amountOptions.add("10000");
			amountOptions.add("20000");
			
			optionPicker = new ListDialog(context, "赔偿额度", new ListDialog.ItemSelectListener() {
				
				@Override
				public void onSelect(int position) {
					// Only dbIds 10 and 2 open the picker, so only these values are reported; for
					// other values of type nothing is sent.
					switch (type) {
					case 10:
						if (listener != null){
							listener.onValueSelected(10, Integer.parseInt(amountOptions.get(position)));
						}
						break;
					case 2:
						if (listener != null){
							listener.onValueSelected(2, Integer.parseInt(percentOptions.get(position)));
						}
						break;
					}
				}
			});	
			
			// A single MainQuickData and a single list are reused: each help tap overwrites the
			// title and subtitle and shows a one-entry list.
			dialog = new QuickListDialog(context);
			quickData = new MainQuickData();
			quickDataList = new ArrayList<MainQuickData>();
			
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = inflater.inflate(R.layout.car_insurance_item, parent, false);
			}
			TextView nameText = ViewFinder.find(convertView, R.id.insurance_name);
			TextView feeText = ViewFinder.find(convertView, R.id.value);
			TextView unitText = ViewFinder.find(convertView, R.id.unit);
			TextView selectNameText = ViewFinder.find(convertView, R.id.select_name);
			TextView selectFeeText = ViewFinder.find(convertView, R.id.select_value);
			TextView selectUnitText = ViewFinder.find(convertView, R.id.select_unit);
			ImageView checkView = ViewFinder.find(convertView, R.id.checkbox);
			View checkSpaceView = ViewFinder.find(convertView, R.id.check_view);
			View colorView = ViewFinder.find(convertView, R.id.color_square);
            View selectView = ViewFinder.find(convertView, R.id.select_view);
			View topView = ViewFinder.find(convertView, R.id.top_view);
			
			final CarInsuranceFeeData feeData = items.get(position);
			nameText.setText(feeData.getInsuranceName());
			feeText.setText(CommonUtils.format(feeData.getInsuranceFee()));
			colorView.setBackgroundColor(feeData.getInsuranceColor());
			unitText.setText(feeData.getUnit());
			
			final boolean isMust = feeData.isMust();
			// Compulsory items hide the checkbox area, keeping its space, and get no help icon or
			// help listener.
			if (isMust){
				checkSpaceView.setVisibility(View.INVISIBLE);
				nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else {
				checkSpaceView.setVisibility(View.VISIBLE);
				nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, 
						context.getResources().getDrawable(R.drawable.wenhao_small), null);
				nameText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						quickData.setTitle(feeData.getInsuranceName());
						quickData.setSubTitle(feeData.getDesc());
						quickDataList.clear();
						quickDataList.add(quickData);
						dialog.setItems(quickDataList);
						dialog.toggle();
					}
				});
			}
			if (feeData.isChecked()){
				checkView.setImageResource(R.drawable.insurance_checked);
			}else {
				checkView.setImageResource(R.drawable.insurance_uncheck);
			}
			// Only this row's icon is updated on a tap; when unchecking clears dependents, refresh
			// rebinds the outer list so their icons change too.
			topView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!feeData.isChecked()){
						// Checking is refused, and the icon stays unchecked, while any required
						// item is unchecked; unchecking is always allowed.
						if (checkRequiredInsurances(feeData.getDependIds())){
							feeData.setIsChecked(true);
							checkView.setImageResource(R.drawable.insurance_checked);
						}
					}else {
						feeData.setIsChecked(false);
						checkView.setImageResource(R.drawable.insurance_uncheck);
						if (uncheckDependents(feeData.getInsuranceId())){ 
							// 如果被依赖的险种都都成功置为了未选中状态，更新页面
							refresh();
						}
					}
				}
			});
			// Rows without a select option hide it and drop any listener left from a recycled
			// view.
			if (TextUtils.isEmpty(feeData.getSelectName())){
				selectView.setVisibility(View.GONE);
				selectView.setOnClickListener(null);
			}else {
				selectView.setVisibility(View.VISIBLE);
				selectNameText.setText(feeData.getSelectName());
				selectFeeText.setText(feeData.getSelectedFee() +"");
				selectUnitText.setText(feeData.getSelectUnit());
				selectView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						type = feeData.getDbId();
						switch (type) {
						case 10:
						case 2:
							// The picker is titled with the item's selectName and lists
							// percentages for dbId 2 or amounts for dbId 10.
							optionPicker.setItemsWithTitle(type == 2 ? percentOptions : amountOptions, feeData.getSelectName());
							optionPicker.toggle();
							break;
						}
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * type is the dbId of the item picked from (10 or 2) and value is the parsed option, for
	 * example 5000 or 15.
	 */
	public interface OnValueSelectedListener{
		void onValueSelected(int type, int value);
	}
}
