/*
 * Writes the picker's two selected labels, joined as s1 + "-" + s2, into prepayTimeText; the wheel
 * positions are not used.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.DatePickerPopup;

class PrepayDateListener implements DatePickerPopup.OnDateSelectListener {
    final FragmentHousePrepay prepay;

    PrepayDateListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onDateSelected(int pos1, String s1, int pos2, String s2) {
        prepay.prepayTimeText.setText(s1 + "-" + s2);
    }
}
