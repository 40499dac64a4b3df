/*
 * Expandable list adapter. Groups are DecorationCategoryData; children are the
 * DecorationSummaryData entries in each category's summary list. A group row shows the name,
 * percent, total and record count, plus an add icon handled by AddRecordClickListener. A child tap
 * filters that category's records down to the child's sub-category and hands them to
 * recordListener. The listener classes read the categories list directly, so it must stay the same
 * object. updateData therefore changes its contents instead of replacing it.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.data.DecorationCategoryData;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationSummaryData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;
import com.ralbemex.ui.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class DecorationSummaryListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    public interface RecordListListener {
        void onRecordsSelected(List<DecorationItemRecordData> records, String title);
    }

    /**
     * Used for inflating rows, and by AddRecordClickListener to start the record activity.
     */
    Context context;
    /**
     * Never null after construction. Read directly by AddRecordClickListener and
     * SummaryItemClickListener.
     */
    List<DecorationCategoryData> categories;

    RecordListListener recordListener;

    public DecorationSummaryListAdapter(Context context, List<DecorationCategoryData> categories) {
        this.context = context;
        this.categories = categories;

        // A null argument becomes an empty list, so getGroupCount returns 0 instead of throwing.
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
    }

    /**
     * A null argument is ignored and the current data stays. Otherwise the contents are replaced
     * in place. The constructor keeps the caller's list itself, so this also changes that list.
     */
    public void updateData(List<DecorationCategoryData> datas) {
        if (datas != null) {
            this.categories.clear();
            this.categories.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getSummaryDataList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, matching hasStableIds returning false below.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.decoration_summary_list_group_item, parent, false);
        }

        ImageView logoImg = ViewFinder.find(groupView, R.id.logo);
        ImageView arrowImg = ViewFinder.find(groupView, R.id.arrow);
        ImageView addImg = ViewFinder.find(groupView, R.id.add);
        TextView nameTv = ViewFinder.find(groupView, R.id.name);
        TextView percentTv = ViewFinder.find(groupView, R.id.percent);
        TextView totalTv = ViewFinder.find(groupView, R.id.total);
        TextView recordNumTv = ViewFinder.find(groupView, R.id.recordNum);

        DecorationCategoryData itemData = categories.get(groupPosition);

        // The arrow shows the current expansion state each time the group is bound.
        if (isExpanded) {
            arrowImg.setImageResource(R.drawable.icon_arrow_up);
        } else {
            arrowImg.setImageResource(R.drawable.icon_arrow_down);
        }

        nameTv.setText(itemData.getName());
        // The percent gets a "%" sign. The record count below gets a count suffix character.
        percentTv.setText(itemData.getPercent() + "%");
        logoImg.setImageResource(itemData.getLogoDrawableId());
        totalTv.setText(CommonUtils.formatMoney(itemData.getTotal()));
        recordNumTv.setText(itemData.getRecordNum() + "笔");

        // Each bind attaches a new listener holding this group's index.
        addImg.setOnClickListener(new AddRecordClickListener(this, groupPosition));

        return groupView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View childView, ViewGroup parent) {
        if (childView == null) {
            childView = LayoutInflater.from(context).inflate(R.layout.decoration_summary_list_child_item, parent, false);
        }

        TextView nameTv = ViewFinder.find(childView, R.id.name);
        TextView recordSizeTv = ViewFinder.find(childView, R.id.record_size);
        TextView priceTv = ViewFinder.find(childView, R.id.total_price);

        // The cast needs every entry of the summary list to be a DecorationSummaryData.
        final DecorationSummaryData itemData = (DecorationSummaryData) categories.get(groupPosition).getSummaryDataList().get(childPosition);

        nameTv.setText(itemData.getName());
        recordSizeTv.setText(itemData.getRecordSize() + "笔");
        priceTv.setText(CommonUtils.formatMoney(itemData.getTotalExpenditure()));

        // The group index, not the child index, goes to the listener, which uses it to pick the
        // category's record list.
        childView.setOnClickListener(new SummaryItemClickListener(this, groupPosition, itemData));

        return childView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // A null summary list counts as zero children, so no child row is requested for that
        // group.
        return categories.get(groupPosition).getSummaryDataList() == null ? 0 : categories.get(groupPosition).getSummaryDataList().size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable. Taps are handled by the OnClickListener set on each child
        // view instead.
        return false;
    }

    /**
     * Linear scan that keeps the input order and returns a new list, empty when nothing matches.
     * For example, records with sub-category ids 3, 5, 3 filtered by 3 give the first and third.
     */
    public List<DecorationItemRecordData> filterBySubCategory(List<DecorationItemRecordData> list, long subCategoryId) {
        List<DecorationItemRecordData> newList = new ArrayList<>();
        for (DecorationItemRecordData data : list) {
            if (data.getSubCategoryId() == subCategoryId) {
                newList.add(data);
            }
        }

        return newList;
    }

    public void setRecordListener(RecordListListener recordListener) {
        this.recordListener = recordListener;
    }

}
