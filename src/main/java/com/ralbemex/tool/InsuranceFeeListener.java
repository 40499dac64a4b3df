/*
 * When the insurance list reports a choice, the fragment records it by value code and index, then
 * the fee adapter redraws.
 */
package com.ralbemex.tool;

import com.ralbemex.adapter.InsuranceListAdapter;

class InsuranceFeeListener implements InsuranceListAdapter.OnValueSelectedListener {
    final FragmentCarInsuranceFee fee;

    InsuranceFeeListener(FragmentCarInsuranceFee outer) {
        fee = outer;
    }

    @Override
    public void onValueSelected(int valueCode, int index) {
        fee.updateSelection(valueCode, index);
        fee.feeAdapter.notifyDataSetChanged();
    }
}
