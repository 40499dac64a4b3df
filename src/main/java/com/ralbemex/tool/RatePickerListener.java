/*
 * Same flow as the bank picker, but the label is looked up in counRateMap. A label missing from
 * that map leaves rateString null while the label still shows.
 */
package com.ralbemex.tool;

import android.view.View;

import com.ralbemex.ui.SingleWheelPopupWindow;

class RatePickerListener implements SingleWheelPopupWindow.OnSingleSelectListener {
    final FragmentHousePrepay prepay;

    RatePickerListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onSingleSelected(int which, String typeString) {
        prepay.rateString = prepay.counRateMap.get(typeString);
        prepay.rateClickText.setVisibility(View.VISIBLE);
        prepay.rateClickText.setText(typeString);
    }
}
