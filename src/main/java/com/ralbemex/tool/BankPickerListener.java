/*
 * Handles a pick from a single-wheel popup. The chosen label is looked up in buzzRateMap, the
 * result is stored as the fragment's rateString, and the label is shown in rateClickText.
 */
package com.ralbemex.tool;

import android.view.View;

import com.ralbemex.ui.SingleWheelPopupWindow;

class BankPickerListener implements SingleWheelPopupWindow.OnSingleSelectListener {
    final FragmentHousePrepay prepay;

    BankPickerListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onSingleSelected(int which, String typeString) {
        // A label missing from buzzRateMap gives null, and that null is stored as the rate.
        String rate = prepay.buzzRateMap.get(typeString);
        prepay.rateString = rate;
        prepay.rateClickText.setVisibility(View.VISIBLE);
        prepay.rateClickText.setText(typeString);
    }
}
