/*
 * Replaces the system keyboard with the custom one whenever the watched view is touched. For the
 * duration of the call, valueEdit's input type is set to TYPE_NULL. During that window the system
 * soft input is hidden if the activity marks it visible, and the custom panel is opened.
 */
package com.ralbemex.tool;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

class DecorationTakeRecordTouchListener implements View.OnTouchListener {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordTouchListener(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 判断是否隐藏或展开自定义键盘
        int inputType = activity.valueEdit.getInputType();
        activity.valueEdit.setInputType(EditorInfo.TYPE_NULL);
        if (activity.keyboardVisible) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.keyboard.getWindowToken(), 0);
        }
        if (!activity.keyboard.isPanelVisible()) {
            activity.keyboard.toggle();
        }
        // 恢复编辑框的输入类型
        activity.valueEdit.setInputType(inputType);
        // Returning false leaves the touch unconsumed, so the view still handles it normally, for
        // example taking focus or placing the cursor.
        return false;
    }
}
