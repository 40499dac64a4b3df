/*
 * Handles the book edit dialog. Cancel only closes the dialog. Confirm copies the entered name and
 * color onto the fragment's editingBook, saves it, and reloads the books if the save worked.
 */
package com.ralbemex.tool;

import android.widget.Toast;

import com.ralbemex.data.DecorationBookData;
import com.ralbemex.ui.DecorationBookEditDialog;

class DecorationBookDialogListener implements DecorationBookEditDialog.DecorationBookDialogBuilder.OnDecorationBookActionListener {
    final FragmentDecorationTallyBook book;

    DecorationBookDialogListener(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onCancel() {
        book.bookDialog.dismiss();
    }

    @Override
    public void onConfirm(DecorationBookData data) {
        book.editingBook.setBookName(data.getBookName());
        book.editingBook.setBookColor(data.getBookColor());
        // On a failed save the dialog stays open and a toast appears, so the entered values are
        // kept for another try.
        if (book.dataStore.saveBook(book.editingBook)) {
            book.showProgressAndLoad();
            book.bookDialog.dismiss();
        } else {
            Toast.makeText(book.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
        }
        // Edit mode is left whether or not the save succeeded.
        if (FragmentDecorationTallyBook.editMode)
            book.toggleEditMode();
    }
}
