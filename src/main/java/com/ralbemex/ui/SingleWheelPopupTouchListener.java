/*
 * Dismisses the single-column picker when a touch is released above its content block, pop_layout.
 * It consumes every touch on the popup root by returning true.
 */
package com.ralbemex.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ralbemex.grzxbgcx.R;

class SingleWheelPopupTouchListener implements View.OnTouchListener {

    final SingleWheelPopupWindow popup;

    SingleWheelPopupTouchListener(SingleWheelPopupWindow popup) {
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
        return true;
    }
}
