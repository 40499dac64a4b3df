/*
 * Delete-button handler for a record row. It gives the month adapter's shared slide animation a
 * new DeleteAnimationListener for this row, then plays the animation on the row view.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationItemRecordData;

class RecordDeleteClickListener implements View.OnClickListener {

    final DecorationRecordAdapter adapter;
    final ItemViewHolder holder;
    final DecorationItemRecordData record;
    final int position;

    RecordDeleteClickListener(DecorationRecordAdapter adapter, ItemViewHolder holder, DecorationItemRecordData record, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.record = record;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener must be attached before startAnimation so the start callback runs. It
        // replaces any listener a previous delete left on the shared animation.
        adapter.parentAdapter.monthAdapter.slideAnimation.setAnimationListener(new DeleteAnimationListener(this));
        holder.getRootView().startAnimation(adapter.parentAdapter.monthAdapter.slideAnimation);
    }
}
