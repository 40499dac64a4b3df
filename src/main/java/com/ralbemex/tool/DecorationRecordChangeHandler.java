/*
 * When the month adapter reports a deleted record, this removes it from the activity's
 * decorationDb and then posts the same record object on the default EventBus, so subscribers can
 * react to the change.
 */
package com.ralbemex.tool;

import com.ralbemex.adapter.DecorationMonthAdapter;
import com.ralbemex.data.DecorationItemRecordData;

import de.greenrobot.event.EventBus;

class DecorationRecordChangeHandler implements DecorationMonthAdapter.RecordDeleteListener {

    final DecorationRecordListActivity activity;

    DecorationRecordChangeHandler(DecorationRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordDeleted(DecorationItemRecordData recordData) {
        activity.decorationDb.deleteRecord(recordData, false);
        // 发送记录变更事件
        EventBus.getDefault().post(recordData);
    }
}
