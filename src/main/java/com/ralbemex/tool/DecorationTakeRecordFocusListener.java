/*
 * Makes the custom keyboard follow the focus of the watched view: it collapses while the view has
 * focus and expands again once focus leaves.
 */
package com.ralbemex.tool;

import android.view.View;

class DecorationTakeRecordFocusListener implements View.OnFocusChangeListener {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordFocusListener(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 处理键盘键盘展开的事件
        if (hasFocus) {
            activity.keyboard.collapseKeyboard();
        } else {
            activity.keyboard.expandKeyboard();
        }
    }
}
