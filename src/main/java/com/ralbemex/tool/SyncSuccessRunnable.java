/*
 * Runs on the fragment's handler thread. It imports the synced data into the store, passing the
 * handler along, then shows a success toast.
 */
package com.ralbemex.tool;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class SyncSuccessRunnable implements Runnable {
    final JSONObject json;
    final SyncCallback outer;

    SyncSuccessRunnable(SyncCallback callback, JSONObject json) {
        outer = callback;
        this.json = json;
    }

    @Override
    public void run() {
        outer.book.dataStore.importBackup(json, outer.book.handler);
        Toast.makeText(outer.book.getActivity(), "同步成功", Toast.LENGTH_SHORT).show();
    }
}
