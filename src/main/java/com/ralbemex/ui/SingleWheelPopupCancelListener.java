/*
 * Dismisses the single-column picker popup on a cancel tap; the selection listener is not called.
 */
package com.ralbemex.ui;

import android.view.View;

class SingleWheelPopupCancelListener implements View.OnClickListener {

    final SingleWheelPopupWindow popup;

    SingleWheelPopupCancelListener(SingleWheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
