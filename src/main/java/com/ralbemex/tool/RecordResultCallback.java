/*
 * Reacts to a day picked in the summary list. A single record opens the record screen with that
 * record, several records open a listing dialog, and an empty list does nothing.
 */
package com.ralbemex.tool;

import android.content.Intent;
import android.os.Parcelable;

import com.ralbemex.adapter.DecorationSummaryListAdapter;
import com.ralbemex.data.DecorationItemRecordData;

import java.util.ArrayList;
import java.util.List;

class RecordResultCallback implements DecorationSummaryListAdapter.RecordListListener {
    final FragmentDecorationTallyBook book;

    RecordResultCallback(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onRecordsSelected(List<DecorationItemRecordData> dayRecords, String day) {
        if (dayRecords.size() == 1) {
            Intent intent = new Intent(book.getActivity(), DecorationTakeRecordActivity.class);
            // Categories are loaded in place for the record's own book, without a handler. The
            // cast requires loadCategories to return an ArrayList, or a ClassCastException
            // follows.
            intent.putParcelableArrayListExtra("decoration_category_list", (ArrayList<? extends Parcelable>) book.dataStore.loadCategories(dayRecords.get(0).getBookId(), null));
            intent.putExtra("record_data", dayRecords.get(0));
            book.startActivity(intent);
        } else if (dayRecords.size() > 1) {
            book.showRecordDialog(dayRecords, day);
        }
    }
}
