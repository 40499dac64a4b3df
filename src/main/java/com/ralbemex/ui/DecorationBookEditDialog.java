/*
 * Dialog for naming a book and choosing its colour. Its builder collects a context, a current
 * name, the books and a listener. build then inflates the layout, fills the name field, attaches
 * the colour grid adapter over the shared book list and wires the cancel and confirm buttons. The
 * name field, book list, name and adapter are static, so each dialog and helper acts on the latest
 * build. showBooks and showKeyboardDelayed must come after a build.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralbemex.adapter.GenericListAdapter;
import com.ralbemex.data.DecorationBookData;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.List;

public class DecorationBookEditDialog extends Dialog {

    /**
     * Static and replaced on each build; the confirm listener and the keyboard runnable read it
     * from here.
     */
    static EditText nameEdit;
    private static String bookName;
    /**
     * Cleared and refilled in place rather than reassigned, so the reference passed to the adapter
     * in build stays the same object.
     */
    static List<DecorationBookData> books = new ArrayList<DecorationBookData>();
    public DecorationBookEditDialog(Context context, int theme) {
        super(context, theme);
    }

    public DecorationBookEditDialog(Context context) {
        this(context, R.style.dialog);
    }

    private static GenericListAdapter adapter;
    /**
     * Refreshes an already built dialog. It replaces the list contents, notifies the adapter, and
     * puts the name in the field with the cursor at its end.
     */
    public void showBooks(List<DecorationBookData> list, String currentBookName) {
        books.clear();
        books.addAll(list);
        adapter.notifyDataSetChanged();
        nameEdit.setText(currentBookName);
        bookName = currentBookName;
        if (!TextUtils.isEmpty(currentBookName)) {
            // Skipped for a null or empty name, where there is no text to move past.
            nameEdit.setSelection(currentBookName.length());
        }
    }

    public void showKeyboardDelayed(Handler handler) {
        nameEdit.requestFocus();
        // Focus is taken now, and the keyboard is requested 300 ms later through the given
        // handler.
        handler.postDelayed(new ShowKeyboardRunnable(this), 300);
    }

    public static class DecorationBookDialogBuilder {
        OnDecorationBookActionListener listener;
        Context context;

        public interface OnDecorationBookActionListener {
            void onConfirm(DecorationBookData book);
            void onCancel();
        }

        public DecorationBookDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Sets the static name that build puts into the field, so call it before build.
         */
        public DecorationBookDialogBuilder setBookName(String currentBook) {
            bookName = currentBook;
            return this;
        }

        /**
         * Fills the same shared static list; call it before build so the grid starts with these
         * books.
         */
        public DecorationBookDialogBuilder setBooks(List<DecorationBookData> bookList) {
            books.clear();
            books.addAll(bookList);
            return this;
        }

        /**
         * Create the custom dialog
         */
        public DecorationBookEditDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DecorationBookEditDialog dialog = new DecorationBookEditDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.decoration_book_edit_dialog, null);
            nameEdit = (EditText)layout.findViewById(R.id.book_name);
            if (!TextUtils.isEmpty(bookName)) {
                nameEdit.setText(bookName);
                nameEdit.setSelection(bookName.length());
            }
            GridView colorGrid = (GridView)layout.findViewById(R.id.color_grid);
            // The adapter keeps this builder alongside the shared book list it displays.
            adapter = new DecorationBookColorAdapter(this, context, R.layout.decoration_color_grid_item, books);
            colorGrid.setAdapter(adapter);
            TextView okButton = (TextView)layout.findViewById(R.id.confirm);
            TextView cancelButton = (TextView)layout.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new DecorationBookCancelListener(this));
            okButton.setOnClickListener(new DecorationBookConfirmListener(this));
            dialog.setContentView(layout);
            return dialog;
        }

        public DecorationBookDialogBuilder setListener(OnDecorationBookActionListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
