/*
 * Dismisses the date popup on a cancel tap without calling the date listener.
 */
package com.ralbemex.ui;

import android.view.View;

class DatePopupCancelListener implements View.OnClickListener {

    final DatePickerPopup popup;

    DatePopupCancelListener(DatePickerPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
