/*
 * Reports the tapped row's position to the list dialog's listener, then dismisses the dialog.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ListDialog owner;

    ItemClickListener(ListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is not null-checked, so ListDialog must be given one in its constructor.
        owner.listener.onSelect(position);
        owner.dialog.dismiss();
    }
}
