/*
 * Switches the prepay form between one-time and partial repayment. The checked state is saved as
 * isOneTimeRepay and sets the visibility of three views.
 */
package com.ralbemex.tool;

import android.view.View;
import android.widget.CompoundButton;

class PrepayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentHousePrepay prepay;

    PrepayToggleListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prepay.isOneTimeRepay = isChecked;
        if (prepay.isOneTimeRepay) {
            // INVISIBLE keeps the image's space in the layout, while the two sections below use
            // GONE and give up theirs.
            prepay.collapseImage.setVisibility(View.INVISIBLE);
        } else {
            prepay.collapseImage.setVisibility(View.VISIBLE);
        }
        prepay.stylePartLayout.setVisibility(prepay.isOneTimeRepay ? View.GONE : View.VISIBLE);
        prepay.partCheckContainer.setVisibility(prepay.isOneTimeRepay ? View.GONE : View.VISIBLE);
    }
}
