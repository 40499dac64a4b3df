/*
 * Loads the categories of the current book from the data store and sends them to the fragment's
 * handler as message 65542, where the category list is updated.
 */
package com.ralbemex.tool;

import android.os.Message;

import com.ralbemex.data.DecorationCategoryData;

import java.util.List;

class LoadCategoriesRunnable implements Runnable {
    final FragmentDecorationTallyBook book;

    LoadCategoriesRunnable(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void run() {
        // Falls back to the default book id when no book is selected
        List<DecorationCategoryData> categoryDataList = book.dataStore.loadCategories(FragmentDecorationTallyBook.currentBook != null ? FragmentDecorationTallyBook.currentBook.getBookId() : 1467857115581L, book.handler);
        Message msg = book.handler.obtainMessage();
        // A null result is still sent, and the handler ignores a null list.
        msg.obj = categoryDataList;
        msg.what = 65542;
        msg.sendToTarget();
    }

}
