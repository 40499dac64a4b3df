/*
 * On a colour-cell tap, marks each book in the dialog's shared list as selected if its colour
 * equals the tapped one, and all others as not, then redraws the grid.
 */
package com.ralbemex.ui;

import android.view.View;

import com.ralbemex.data.DecorationBookData;

class DecorationBookColorClickListener implements View.OnClickListener {

    final DecorationBookColorAdapter adapter;
    final DecorationBookData book;

    DecorationBookColorClickListener(DecorationBookColorAdapter adapter, DecorationBookData book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        for (DecorationBookData book : DecorationBookEditDialog.books) {
            // Matching is by colour string, so two books with the same colour both become
            // selected.
            if (this.book.getBookColor().equals(book.getBookColor())) {
                book.setSelected(true);
            } else {
                book.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
