/*
 * Binds one record row inside a day's swipe list. The row shows the sub-category name, the
 * formatted expenditure, the logo and the day label, and it wires a tap listener and a delete
 * listener. Both listeners reach the month adapter through parentAdapter to use its listeners and
 * shared animation. The list is passed raw, so it must hold DecorationItemRecordData items.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.data.RalbemexMap;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.grzxbgcx.R;

import java.util.List;

class DecorationRecordAdapter extends GenericListAdapter<DecorationItemRecordData> {

    final DecorationMonthAdapter.DecorationDayAdapter parentAdapter;

    DecorationRecordAdapter(DecorationMonthAdapter.DecorationDayAdapter parentAdapter, Context context, int layoutRid, List list) {
        super(context, layoutRid, list);
        this.parentAdapter = parentAdapter;
    }

    @Override
    protected void bindView(final ItemViewHolder viewHolder, final DecorationItemRecordData itemData, int position) {
        viewHolder.setText(R.id.sub_category_name, itemData.getSubCategoryName());
        viewHolder.setText(R.id.total_expenditure, CommonUtils.formatMoney(itemData.getExpenditure()));
        // A throwaway sub-category object is built from the record's ids only so the logo lookup
        // can take it.
        viewHolder.setImageResource(R.id.item_logo, RalbemexMap.getSubCategoryLogo(new DecorationSubCategoryData(
                itemData.getSubCategoryId(), itemData.getCategoryId(), true)));

        View divider = viewHolder.getView(R.id.divider_line);
        View deleteBtn = viewHolder.getView(R.id.delete_btn);

        TextView dayTv = viewHolder.getView(R.id.day_text);
        dayTv.setText(itemData.getDay()+"日");
        // Only the first record of a day shows the day label. The others use INVISIBLE, not GONE,
        // so they keep the label's space and stay aligned.
        if (position == 0) {
            dayTv.setVisibility(View.VISIBLE);
        } else {
            dayTv.setVisibility(View.INVISIBLE);
        }

        // Hides the divider under the last row only.
        if (position == getCount() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        TextView remark = viewHolder.getView(R.id.remark);
        // TextUtils.isEmpty covers both null and "", so the remark view is hidden in either case.
        if (TextUtils.isEmpty(itemData.getRemark())) {
            remark.setVisibility(View.GONE);
        } else {
            remark.setVisibility(View.VISIBLE);
            remark.setText(itemData.getRemark());
        }

        viewHolder.getRootView().setOnClickListener(new RecordItemClickListener(this, itemData));
        // The position is captured now, and the delete later removes the item at this index from
        // items.
        deleteBtn.setOnClickListener(new RecordDeleteClickListener(this, viewHolder, itemData, position));
    }


}
