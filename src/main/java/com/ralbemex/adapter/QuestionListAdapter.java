/*
 * Shows authentication questions, each with a radio group of options. A question's answer is
 * 1-based with zero or less meaning none, and each button's tag holds its 1-based option number,
 * which OptionSelectedListener receives with the row position. Since groups are recycled,
 * getItemView relabels existing buttons when their count matches and otherwise rebuilds them with
 * addOption. The change listener is detached while the group is adjusted and attached again at the
 * end, so changes made during binding are not reported.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbemex.data.AuthenticationOptionsData;
import com.ralbemex.data.AuthenticationQuestionData;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

import java.util.List;

public class QuestionListAdapter extends BaseDataAdapter<AuthenticationQuestionData> {
	
	private TextView questionView;
	/**
	 * Points to the group of the row being bound; addOption adds its button to this group, so it
	 * must be called after getItemView sets it.
	 */
	private RadioGroup optionsGroup;
	OptionSelectedListener listener;

	public QuestionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = inflater.inflate(R.layout.question_list_item, parent, false);
		}
		optionsGroup = ViewFinder.find(convertView, R.id.options_group);
		questionView = ViewFinder.find(convertView, R.id.question);
		AuthenticationQuestionData question = items.get(position);
		questionView.setText(question.getIndex() + "." + question.getQuestion());
		List<AuthenticationOptionsData> options = question.getOptions();
		// A question without options leaves the recycled group, and its listener, as they were.
		if (!options.isEmpty()){
			int oCount = optionsGroup.getChildCount();
			if (oCount > 0 && oCount != options.size()){
				// A recycled group with another number of buttons is emptied and gets this
				// question's buttons below; its listener goes first, so nothing is reported.
				optionsGroup.setOnCheckedChangeListener(null);
				optionsGroup.removeAllViews();
				optionsGroup.clearCheck();
				oCount = 0;
			}
			if (oCount > 0){
				optionsGroup.setOnCheckedChangeListener(null);
				// A group left here has as many buttons as this question has options.
				if (oCount == options.size()){//当前radioButton和View重用的控件个数一致。才进行文本更换
					for (int i = 0; i < oCount; i ++){
						RadioButton singleOption = (RadioButton)optionsGroup.getChildAt(i);
						singleOption.setText(options.get(i).getOption());
					}
					// Example: answer 3 checks child index 2; an answer of zero or below leaves
					// nothing checked.
					if (question.getAnswer() <= 0){
						optionsGroup.clearCheck();
					}else {
						optionsGroup.check(optionsGroup.getChildAt(question.getAnswer() - 1).getId());
					}
				}
			}else {
				// Example: four options with answer 2 build buttons tagged 1 to 4 and check the
				// second.
				for (int i = 0; i < options.size(); i ++){
					addOption(options.get(i).getOption(), i + 1, question.getAnswer() == i + 1);
				}
			}
			
			optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The checked button of this row's group carries its 1-based option number.
					if (checkedId >= 0){
						if (listener != null){
							// The tag is the Integer that addOption set; relabelled buttons keep
							// the tags from their first build, which still match their positions.
							int value = (Integer) group.findViewById(checkedId).getTag();
							listener.onOptionSelected(position, value);
						}
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * 生成可选项目
	 */
	public void addOption(String option, int index, boolean selected){
		RadioButton newOption = new RadioButton(context);
		newOption.setText(option);
		newOption.setTextColor(context.getResources().getColorStateList(R.color.radiobutton_selector));
		newOption.setTextSize(16);
		newOption.setButtonDrawable(context.getResources().getDrawable(R.drawable.radiobutton_selector));
		newOption.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		newOption.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.credit_info_options_margin));
		newOption.setTag(index);
		if (selected){
			newOption.setChecked(true);
		}
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		int leftMargin = (int) context.getResources().getDimension(R.dimen.default_margin);
		int topMargin = (int) context.getResources().getDimension(R.dimen.credit_info_options_margin);
		params.setMargins(leftMargin, topMargin, leftMargin, topMargin);
		optionsGroup.addView(newOption, params);
	}
	

	/**
	 * The field is read at tap time, so a listener set after rows are bound still receives their
	 * selections.
	 */
	public void setListener(OptionSelectedListener listener) {
		this.listener = listener;
	}


	public interface OptionSelectedListener {
		void onOptionSelected(int position, int value);
	}
	

}
