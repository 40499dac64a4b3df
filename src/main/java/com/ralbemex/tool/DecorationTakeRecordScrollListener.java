/*
 * On any scroll it first hides the custom keyboard panel if it is shown. It then hides the system
 * soft keyboard if the activity records it as visible.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.CustomScrollview;

class DecorationTakeRecordScrollListener implements CustomScrollview.OnScrollListener {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordScrollListener(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll() {
        if (activity.keyboard.isPanelVisible()) {
            activity.keyboard.hide();
        }
        // 隐藏系统键盘
        if (activity.keyboardVisible && !activity.keyboard.isPanelVisible()) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.keyboard.getWindowToken(), 0);
        }
    }
}
