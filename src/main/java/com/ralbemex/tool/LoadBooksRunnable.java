package com.ralbemex.tool;

import android.os.Message;

import com.ralbemex.data.DecorationBookData;

import java.util.List;

/**
 * Loads all books on the handler's thread and sends them to the handler as 65537.
 */
class LoadBooksRunnable implements Runnable {
    final FragmentDecorationTallyBook book;

    LoadBooksRunnable(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void run() {
        List<DecorationBookData> books = book.dataStore.getBooks();
        Message msg = book.handler.obtainMessage();
        msg.obj = books;
        msg.what = 65537;
        msg.sendToTarget();
    }

}
