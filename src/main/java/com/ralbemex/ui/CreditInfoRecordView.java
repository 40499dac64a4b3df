/*
 * Shows a titled credit record block: a layout is inflated with a clickable title and a GridView
 * whose adapter draws one cell per CommonRecordData with its name and value. setRecordDataList
 * sets as many columns as records, so all records sit in one row. setDetailData keeps a separate
 * list of RecordDetail; the title click listener is built with this view.
 */
package com.ralbemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.adapter.BaseDataAdapter;
import com.ralbemex.data.CommonRecordData;
import com.ralbemex.data.RecordDetail;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class CreditInfoRecordView extends LinearLayout {

	TextView titleText;

	private View titleView;

	private LinearLayout contentContainer;

	private GridView contentGrid;
	
	private RecordGridAdapter adapter;

	private List<CommonRecordData> recordList = new ArrayList<CommonRecordData>();
	
	List<RecordDetail> detailList = new ArrayList<RecordDetail>();

	Context context;

	public CreditInfoRecordView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public CreditInfoRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@TargetApi(11)
	public CreditInfoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

    public void initView(){
    	LayoutInflater.from(context).inflate(R.layout.credit_info_record, this, true);
    	
    	titleView = findViewById(R.id.title);
    	titleText = (TextView)findViewById(R.id.title_text);
    	contentContainer = (LinearLayout)findViewById(R.id.content_container);
    	contentGrid = (GridView)findViewById(R.id.content_grid);
    	adapter = new RecordGridAdapter(context);
    	contentGrid.setAdapter(adapter);
    	
    	// The click listener receives the whole view rather than any one child.
    	titleView.setOnClickListener(new CreditInfoDetailClickListener(this));
    }

	public void setTitle(String title) {
		titleText.setText(title);
	}
	
	/**
	 * The list must be non-null. An empty list clears recordList but leaves the grid's column
	 * count and adapter data as they were.
	 */
	public void setRecordDataList(List<CommonRecordData> list){
		recordList.clear();
		recordList.addAll(list);
		if(recordList != null && recordList.size() > 0){
			// One column per record keeps every record on a single row, e.g. three records give
			// three columns.
			contentGrid.setNumColumns(list.size());
			adapter.setData(recordList);
		}
	}

	/**
	 * Null clears the stored details instead of failing.
	 */
	public void setDetailData(List<RecordDetail> list) {
		detailList.clear();
		if(list != null){
			detailList.addAll(list);
		}
	}

	class RecordGridAdapter extends BaseDataAdapter<CommonRecordData> {

		public RecordGridAdapter(Context context) {
			super(context);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.record_grid_item,
						parent, false);
			}
			TextView nameTv = (TextView) ViewFinder.find(convertView, R.id.name);
			TextView valueTv = (TextView) ViewFinder.find(convertView, R.id.value);
			View divider = ViewFinder.find(convertView, R.id.divider);
			// The last cell hides its divider so no separator is drawn after the final column.
			if (position == items.size() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			CommonRecordData data = items.get(position);
			nameTv.setText(data.getName());
			valueTv.setText(data.getValue() + "");
			// Views are recycled, so a cell that is not red gets the layout's colour back.
			if(data.isBadPoint() && data.getValue() > 0){
				// context here is the adapter's own context field
				valueTv.setTextColor(context.getResources().getColor(R.color.credit_red));
			}else{
				valueTv.setTextColor(context.getResources().getColor(R.color.text_dark));
			}

			return convertView;
		}
	}
}
