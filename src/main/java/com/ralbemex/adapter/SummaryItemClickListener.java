/*
 * Handles a tap on a summary child row. position holds the group index and is used to get that
 * category's full record list. The list is filtered to the summary's sub-category id, then passed
 * to recordListener with the summary name as the title. Nothing happens while no listener is set.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationSummaryData;

class SummaryItemClickListener implements View.OnClickListener {

    final DecorationSummaryListAdapter adapter;
    final int position;
    final DecorationSummaryData summary;

    SummaryItemClickListener(DecorationSummaryListAdapter adapter, int position, DecorationSummaryData summary) {
        this.adapter = adapter;
        this.position = position;
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        if (adapter.recordListener != null) {
            adapter.recordListener.onRecordsSelected(adapter.filterBySubCategory(adapter.categories.get(position).getRecordDataList(), summary.getSubCategoryId()), summary.getName());
        }
    }
}
