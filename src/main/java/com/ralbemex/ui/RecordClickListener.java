/*
 * Starts DecorationTakeRecordActivity for a tapped record, passing the record and the category
 * list of its own book, then closes the record dialog.
 */
package com.ralbemex.ui;

import android.content.Intent;
import android.view.View;

import com.ralbemex.data.DecorationItemRecordData;
import com.ralbemex.tool.DecorationTakeRecordActivity;

import java.util.ArrayList;

class RecordClickListener implements View.OnClickListener {

    final DecorationRecordAdapter adapter;
    final DecorationItemRecordData record;

    RecordClickListener(DecorationRecordAdapter adapter, DecorationItemRecordData record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.recordDialog.context, DecorationTakeRecordActivity.class);
        // putParcelableArrayListExtra takes an ArrayList, hence the raw cast of the DAO's result.
        intent.putParcelableArrayListExtra("decoration_category_list",
                (ArrayList) adapter.recordDialog.recordManager.loadCategories(record.getBookId(), null));
        intent.putExtra("record_data", record);
        adapter.recordDialog.context.startActivity(intent);
        // The row exists only after the dialog's first toggle, which also sets the dialog field,
        // so the field is set by the time of any tap.
        adapter.recordDialog.dialog.dismiss();
    }
}
