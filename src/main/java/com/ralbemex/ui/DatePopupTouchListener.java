/*
 * Dismisses the date popup when a touch is released above the picker's content block, pop_layout,
 * treating that strip as outside the popup.
 */
package com.ralbemex.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralbemex.grzxbgcx.R;

class DatePopupTouchListener implements View.OnTouchListener {

    final DatePickerPopup popup;

    DatePopupTouchListener(DatePickerPopup popup) {
        this.popup = popup;
    }
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        int parentTop = popup.popupView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < parentTop) {
                popup.dismiss();
            }
        }
        // Returns true for every event, so all touches on the popup root are consumed.
        return true;
    }
}
