/*
 * Confirms the date picker: it closes the popup, then passes the selected year and month, each as
 * a wheel index plus its text, to the caller's listener.
 */
package com.ralbemex.ui;

import android.view.View;

class DatePopupConfirmListener implements View.OnClickListener {

    final DatePickerPopup popup;
    final DatePickerPopup.OnDateSelectListener listener;

    DatePopupConfirmListener(DatePickerPopup popup, DatePickerPopup.OnDateSelectListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the listener runs with the popup already closed.
        popup.dismiss();
        listener.onDateSelected(
                popup.yearWheel.getSelected(), popup.yearWheel.getSelectedText(),
                popup.monthWheel.getSelected(), popup.monthWheel.getSelectedText()
        );
    }
}
