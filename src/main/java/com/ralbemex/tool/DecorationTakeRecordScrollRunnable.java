/*
 * Posted work that scrolls the form to its bottom and then opens the custom keyboard panel if it
 * is closed, so the input area ends up in view.
 */
package com.ralbemex.tool;

import android.widget.ScrollView;

class DecorationTakeRecordScrollRunnable implements Runnable {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordScrollRunnable(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scroller.fullScroll(ScrollView.FOCUS_DOWN);
        if (!activity.keyboard.isPanelVisible()) {
            activity.keyboard.toggle();
        }
    }
}
