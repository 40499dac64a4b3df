/*
 * Shows record sections. Each outer row has a title, a count and a nested InnerListView whose
 * lines are numbered strings. For every bind, getItemView builds a new DetailItemAdapter over the
 * section's detail list, and shows the footer divider only when that list is empty.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.data.RecordDetail;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.InnerListView;

import java.util.List;

public class RecordDetailAdapter extends BaseDataAdapter<RecordDetail> {
    /**
     * These fields hold the views of the most recently bound row only, and are overwritten on each
     * getItemView call.
     */
    private View footerDivider;
    private TextView recordCountView;
    private TextView titleView;
    private InnerListView detailList;

    public RecordDetailAdapter(Context ctx, List recordDetails) {
        super(ctx, recordDetails);
    }

    /**
     * Builds each line in code as a horizontal pair of text views, a number and a content text,
     * padded by the two dimension values.
     */
    class DetailItemAdapter extends BaseDataAdapter<String> {
        int leftMargin;
        int textMargin;
        public DetailItemAdapter(Context context, List<String> data) {
            super(context, data);
            loadMargins();
        }

        public void loadMargins(){
            // getDimension returns pixels as a float. The cast truncates it, for example 12.75
            // becomes 12.
            leftMargin = (int)context.getResources().getDimension(R.dimen.default_margin);
            textMargin = (int)context.getResources().getDimension(R.dimen.credit_info_report_margin);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A new layout is built on every call and convertView is never reused.
            LinearLayout view = new LinearLayout(context);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setPadding(leftMargin, textMargin, leftMargin, textMargin);
            TextView number=new TextView(context);
            number.setTextColor(context.getResources().getColor(R.color.read_color));
            number.setTextSize(15);
            TextView content=new TextView(context);
            content.setTextColor(context.getResources().getColor(R.color.read_color));
            content.setTextSize(15);

            // Numbering is one-based: position 0 shows "1.".
            number.setText((position+1)+".");
            content.setText(items.get(position));

            view.addView(number);
            view.addView(content);
            return view;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.detail_record_list_item, parent, false);
        }
        RecordDetail detail = items.get(position);
        titleView = (TextView) ViewFinder.find(convertView, R.id.title);
        recordCountView = (TextView) ViewFinder.find(convertView, R.id.record_count);
        detailList = (InnerListView) ViewFinder.find(convertView, R.id.detail_list);
        footerDivider = ViewFinder.find(convertView, R.id.footer_divider);
        titleView.setText(detail.getDetailTitle());
        recordCountView.setText(detail.getDetailCount()+"");
        // A new inner adapter is created for every bind, so a recycled row never shows another
        // section's lines.
        DetailItemAdapter adapter = new DetailItemAdapter(context, detail.getDetailList());
        detailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The divider is shown when CommonUtils.isEmpty reports the detail list empty and hidden
        // otherwise. Both branches are needed because rows are recycled.
        if (CommonUtils.isEmpty(detail.getDetailList())) {
            footerDivider.setVisibility(View.VISIBLE);
        }else{
            footerDivider.setVisibility(View.GONE);
        }
        return convertView;
    }
}
