/*
 * Switching the loan type clears the chosen rate. The rate text is emptied, its hint names the
 * rate list for the new type, and rateValue is reset to 0.
 */
package com.ralbemex.tool;

import android.widget.CompoundButton;

class RateTypeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentHousePrepay prepay;

    RateTypeCheckedListener(FragmentHousePrepay outer) {
        prepay = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        prepay.isCommercialLoan = isChecked;
        prepay.rateClickText.setText("");
        prepay.rateClickText.setHint(prepay.isCommercialLoan ? "请选择商贷利率" : "请选择公积金利率");
        prepay.rateValue = 0;
    }
}
