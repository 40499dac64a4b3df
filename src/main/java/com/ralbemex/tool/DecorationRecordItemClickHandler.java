/*
 * Opens DecorationTakeRecordActivity for a clicked record. It passes the record together with
 * every category of that record's book, so the next screen has both.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Parcelable;

import com.ralbemex.adapter.DecorationMonthAdapter;
import com.ralbemex.data.DecorationItemRecordData;

import java.util.ArrayList;
import java.util.List;

class DecorationRecordItemClickHandler implements DecorationMonthAdapter.RecordClickListener {

    final DecorationRecordListActivity activity;

    DecorationRecordItemClickHandler(DecorationRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordClicked(DecorationItemRecordData recordData) {
        Intent intent = new Intent(activity, DecorationTakeRecordActivity.class);
        // Categories are looked up by the record's own book id, not by the activity's current
        // book. The lookup runs on the thread that delivers the click.
        List<? extends Parcelable> categories = activity.decorationDb.loadCategories(recordData.getBookId(), null);
        // The cast assumes loadCategories returns an ArrayList.
        intent.putParcelableArrayListExtra("decoration_category_list", (ArrayList<? extends Parcelable>) categories);
        // The record travels under "record_data" and the category list under
        // "decoration_category_list"; the receiving screen must read the same keys.
        intent.putExtra("record_data", recordData);
        activity.startActivity(intent);
    }
}
