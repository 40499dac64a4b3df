package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationBookData;
import com.ralbemex.tool.FragmentDecorationTallyBook;

/**
 * In edit mode a tap toggles the book's checked flag and reports the check; otherwise, and always
 * for the add tile (id -1), it reports a plain click.
 */
class DecorationBookClickListener implements View.OnClickListener {

    final DecorationBookAdapter adapter;
    final DecorationBookData book;

    DecorationBookClickListener(DecorationBookAdapter adapter, DecorationBookData book) {
        this.adapter = adapter;
        this.book = book;
    }

    public void onClick(View v) {
        if (FragmentDecorationTallyBook.editMode && book.getBookId() != -1) {
            // The flag is toggled even when no listener is set; only the callback depends on a
            // listener.
            book.setChecked(!book.isChecked());
            if (adapter.listener != null) {
                adapter.listener.onBookCheck(book);
            }
        } else if (adapter.listener != null) {
            adapter.listener.onBookClick(book);
        }
    }
}
