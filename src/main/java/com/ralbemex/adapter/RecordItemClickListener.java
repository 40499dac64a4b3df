/*
 * Forwards a tap on a record row to the month adapter's recordClickListener, passing the record
 * bound when the row was drawn. Does nothing while no listener is set.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationItemRecordData;

class RecordItemClickListener implements View.OnClickListener {

    final DecorationRecordAdapter adapter;
    final DecorationItemRecordData record;

    RecordItemClickListener(DecorationRecordAdapter adapter, DecorationItemRecordData record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (adapter.parentAdapter.monthAdapter.recordClickListener != null) {
            adapter.parentAdapter.monthAdapter.recordClickListener.onRecordClicked(record);
        }
    }
}
