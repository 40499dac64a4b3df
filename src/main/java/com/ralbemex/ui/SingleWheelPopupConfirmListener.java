/*
 * Closes the single-column picker, then reports the wheel's selected index and its text to the
 * caller's listener.
 */
package com.ralbemex.ui;

import android.view.View;

class SingleWheelPopupConfirmListener implements View.OnClickListener {

    final SingleWheelPopupWindow popup;
    final SingleWheelPopupWindow.OnSingleSelectListener listener;

    SingleWheelPopupConfirmListener(SingleWheelPopupWindow popup, SingleWheelPopupWindow.OnSingleSelectListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the callback, so the listener runs with the popup already closed.
        popup.dismiss();
        listener.onSingleSelected(
                popup.wheelView.getSelected(), popup.wheelView.getSelectedText()
        );
    }
}
