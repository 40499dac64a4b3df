/*
 * Opens the record-taking flow through the fragment's startTakeRecord, whatever view was clicked.
 */
package com.ralbemex.tool;

import android.view.View;

class DecorationTallyClickListener implements View.OnClickListener {
    final FragmentDecorationTallyBook book;

    DecorationTallyClickListener(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onClick(View v) {
        book.startTakeRecord();
    }
}
