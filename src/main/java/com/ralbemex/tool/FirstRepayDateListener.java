/*
 * Writes the date picker's two selected labels, joined as s1 + "-" + s2, into firstRepayText; the
 * wheel positions are not used.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.DatePickerPopup;

class FirstRepayDateListener implements DatePickerPopup.OnDateSelectListener {
    final FragmentHousePrepay prepay;

    FirstRepayDateListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onDateSelected(int pos1, String s1, int pos2, String s2) {
        prepay.firstRepayText.setText(s1 + "-" + s2);
    }
}
