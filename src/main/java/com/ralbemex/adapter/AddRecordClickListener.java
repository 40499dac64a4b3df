/*
 * Click handler for a category group's add icon: it starts DecorationTakeRecordActivity and passes
 * the adapter's whole category list plus the tapped group's index as extras.
 */
package com.ralbemex.adapter;

import android.content.Intent;
import android.view.View;

import com.ralbemex.tool.DecorationTakeRecordActivity;

import java.util.ArrayList;

class AddRecordClickListener implements View.OnClickListener {

    final DecorationSummaryListAdapter adapter;
    final int position;

    AddRecordClickListener(DecorationSummaryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DecorationTakeRecordActivity.class);
        // The raw cast only works if categories is an ArrayList at runtime. The adapter's own
        // fallback list is one.
        intent.putParcelableArrayListExtra("decoration_category_list", (ArrayList) adapter.categories);
        intent.putExtra("decoration_category_index", position);
        adapter.context.startActivity(intent);
    }
}
