/*
 * Row click listener for GenericListAdapter: on a tap it hands the item at its fixed position, and
 * that position, to startDetail.
 */
package com.ralbemex.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final GenericListAdapter adapter;
    final int position;

    ItemClickListener(GenericListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.startDetail(adapter.getItem(position), position);
    }
}
