/*
 * Applies the server's sync reply to the tally book fragment. Each follow-up step is posted to the
 * fragment's handler, so it runs on that handler's thread. A reply with a "data" object schedules
 * an import. A null data object, a missing "data" key and every failure schedule a plain book load
 * instead.
 */
package com.ralbemex.tool;

import com.ralbemex.net.http.HttpCallback;
import com.ralbemex.util.UserPrefs;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the sync request. Every failure falls back to local loading: the books are loaded
 * again, and their message ends the progress dialog.
 */
class SyncCallback extends HttpCallback<JSONObject> {
    final FragmentDecorationTallyBook book;

    SyncCallback(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onFailure(Request request, Exception e) {
        book.loadLocalIfNotLoggedIn();
        book.handler.post(new LoadBooksRunnable(book));
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Failure paths call loadLocalIfNotLoggedIn without a check, but here it is called only
        // when the user is logged out.
        if (!UserPrefs.getInstance(book.getActivity()).isLoggedIn())
            book.loadLocalIfNotLoggedIn();
        try {
            // The org.json reply's "data" string is parsed again with fastjson. getString throws
            // JSONException when the key is absent, which leads to a plain book load.
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data"));
            if (data != null) {
                book.handler.post(new SyncSuccessRunnable(this, data));
            } else {
                book.handler.post(new LoadBooksRunnable(book));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            book.handler.post(new LoadBooksRunnable(book));
        }
    }

    @Override
    public void onError(String s) {
        book.loadLocalIfNotLoggedIn();
        book.handler.post(new LoadBooksRunnable(book));
    }
}
