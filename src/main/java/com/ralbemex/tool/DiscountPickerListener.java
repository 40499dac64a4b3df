/*
 * Applies a discount wheel pick. The index selects a label and a factor from two parallel static
 * arrays, so both arrays need the same length and order.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.SingleWheelPopupWindow;

class DiscountPickerListener implements SingleWheelPopupWindow.OnSingleSelectListener {
    final FragmentHousePrepay prepay;

    DiscountPickerListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onSingleSelected(int which, String typeString) {
        prepay.discountText.setText(FragmentHousePrepay.discountLabels[which]);
        prepay.discountFactor = FragmentHousePrepay.discountRates[which];
    }
}
