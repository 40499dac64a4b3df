/*
 * Confirm tap in the book edit dialog. It reads the shared name field and rejects an empty name
 * with a toast. Otherwise it writes the name into the selected book and hands that book to the
 * listener.
 */
package com.ralbemex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbemex.data.DecorationBookData;

class DecorationBookConfirmListener implements View.OnClickListener {

    final DecorationBookEditDialog.DecorationBookDialogBuilder builder;

    DecorationBookConfirmListener(DecorationBookEditDialog.DecorationBookDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View arg0) {
        // With no listener set, the tap does nothing, not even the empty-name check.
        if (builder.listener != null) {
            String bookName = DecorationBookEditDialog.nameEdit.getText().toString();
            if (TextUtils.isEmpty(bookName)) {
                Toast.makeText(builder.context, "请输入账本名称", Toast.LENGTH_SHORT).show();
            } else {
                DecorationBookData selectedBook = null;
                // Every selected book gets the name and the last one is passed on. If none is
                // selected, onConfirm receives null.
                for (DecorationBookData book : DecorationBookEditDialog.books) {
                    if (book.isSelected()) {
                        book.setBookName(bookName);
                        selectedBook = book;
                    }
                }
                builder.listener.onConfirm(selectedBook);
            }
        }
    }
}
