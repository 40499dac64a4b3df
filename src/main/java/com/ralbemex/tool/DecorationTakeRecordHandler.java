/*
 * Handler bound to DecorationTakeRecordActivity that passes every message to the default Handler,
 * which ignores it. Messages sent here have no effect.
 */
package com.ralbemex.tool;

import android.os.Handler;
import android.os.Message;

class DecorationTakeRecordHandler extends Handler {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordHandler(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
