/*
 * Copies the button's checked state into the fragment's isBenXi flag; no view changes and nothing
 * is recomputed.
 */
package com.ralbemex.tool;

import android.widget.CompoundButton;

class PrepayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentHousePrepay prepay;

    PrepayCheckedListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prepay.isBenXi = isChecked;
    }
}
