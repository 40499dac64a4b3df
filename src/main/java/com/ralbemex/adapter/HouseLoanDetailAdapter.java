/*
 * Feeds a pinned-header expandable list. Each group is a HouseLoanDetailData, shown as a title
 * row. Its children come from getItemData and are each shown as five text fields of a
 * HouseLoanItemDetailData. The PinnedHeaderAdapter methods let the list draw the current group's
 * title as a header that stays at the top.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralbemex.data.HouseLoanDetailData;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.PinnedHeaderExpandableListView;

import java.util.ArrayList;

public class HouseLoanDetailAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderAdapter{
    private ArrayList<HouseLoanDetailData> groups;
    private Context context;
    public HouseLoanDetailAdapter(Context context){
        this.context=context;
        groups=new ArrayList<HouseLoanDetailData>();
    }
    /**
     * Replaces the groups in place. The view refreshes only once the caller notifies it.
     */
    public void setData(ArrayList<HouseLoanDetailData> list){
        groups.clear();
        groups.addAll(list);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts are read live from each group's item list, so getChild and getChildView assume
        // every child position is below this count.
        return groups.get(groupPosition).getItemData().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItemData().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds is false, so the list cannot tell rows
        // apart by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.houseloan_detail_item_parent, parent, false);
        }

        TextView title = (TextView) ViewFinder.find(convertView, R.id.houseloan_detail_item_title);
        title.setText(groups.get(groupPosition).getTitle());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.houseloan_detail_item_child, parent, false);
        }

        TextView stageView = (TextView) ViewFinder.find(convertView, R.id.houseloan_detail_item_child_stage);
        TextView monthBenjinView = (TextView) ViewFinder.find(convertView, R.id.houseloan_detail_item_child_monthbenjin);
        TextView monthLixiView = (TextView) ViewFinder.find(convertView, R.id.houseloan_detail_item_child_monthlixi);
        TextView monthRepayView = (TextView) ViewFinder.find(convertView, R.id.houseloan_detail_item_child_monthrepay);
        TextView leftBenjinView = (TextView) ViewFinder.find(convertView, R.id.houseloan_detail_item_child_leftbenjin);

        // The child is cast to HouseLoanItemDetailData, so every entry in a group's item list is
        // expected to be of that type.
        HouseLoanDetailData.HouseLoanItemDetailData item = (HouseLoanDetailData.HouseLoanItemDetailData) groups.get(groupPosition).getItemData().get(childPosition);
        stageView.setText(item.getMonth());
        monthBenjinView.setText(item.getBenjinMonth());
        monthLixiView.setText(item.getLixiMonth());
        monthRepayView.setText(item.getRepayMonth());
        leftBenjinView.setText(item.getLeftBenjin());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so the rows only display values.
        return false;
    }

    /**
     * The state depends only on whether the child is the group's last one. For example, a group of
     * 12 children gives state 2 at child 11 and 1 at children 0 to 10.
     */
    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // 2 when the last child of the group is reached, 1 otherwise
        return (childPosition == getChildrenCount(groupPosition) - 1) ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view must contain the same title id as the group row layout. The alpha
        // argument is not applied.
        TextView title = ((TextView) header.findViewById(R.id.houseloan_detail_item_title));
        title.setText(groups.get(groupPosition).getTitle());
    }

    @Override
    public int getPinnedHeaderCount(int groupPosition) {
        // Always 0, for any group.
        return 0;
    }

    @Override
    public void setGroupClicked(int i, int i2) {

    }
}
