/*
 * Binds each spending record to a row of the record dialog's list, showing its date and formatted
 * expenditure, and opens that record when the row is tapped.
 */
package com.ralbemex.ui;

import android.content.Context;

import com.ralbemex.adapter.GenericListAdapter;
import com.ralbemex.adapter.ItemViewHolder;
import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.util.CommonUtils;
import com.ralbemex.grzxbgcx.R;

import java.util.Calendar;
import java.util.List;

class DecorationRecordAdapter extends GenericListAdapter<DecorationItemRecordData> {

    final DecorationRecordDialog recordDialog;

    DecorationRecordAdapter(DecorationRecordDialog dialog, Context context, int layoutResId, List<DecorationItemRecordData> items) {
        super(context, layoutResId, items);
        this.recordDialog = dialog;
    }

    @Override
    protected void bindView(ItemViewHolder helper, DecorationItemRecordData item, int position) {
        Calendar ca = Calendar.getInstance();
        // recordId doubles as a millisecond timestamp here; the row shows its date in the device's
        // calendar.
        ca.setTimeInMillis(item.getRecordId());
        // Calendar.MONTH counts from 0, so +1 gives the usual month number: a March record yields
        // 2, shown as 3月.
        helper.setText(R.id.time, ca.get(Calendar.YEAR) + "年" + (ca.get(Calendar.MONTH)+1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日");
        helper.setText(R.id.expenditure, CommonUtils.formatMoney(item.getExpenditure()));
        // Each bind attaches a listener that holds this item, so a tap opens the record the row
        // shows at that moment.
        helper.getRootView().setOnClickListener(new RecordClickListener(this, item));
    }
}
