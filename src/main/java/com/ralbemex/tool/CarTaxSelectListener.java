/*
 * Writes a list-dialog choice into one of three text fields of FragmentCarTax, choosing the field
 * from the fragment's pickerType when the selection arrives.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.ListDialog;

class CarTaxSelectListener implements ListDialog.ItemSelectListener {
    final FragmentCarTax tax;

    CarTaxSelectListener(FragmentCarTax outer) {
        tax = outer;
    }

    @Override
    public void onSelect(int which) {
        // pickerType 1 fills displacement, 2 fills seats and 3 fills month. Any other value drops
        // the pick. which must be a valid index in the matching options list.
        switch (tax.pickerType) {
            case 1:
                tax.displacementText.setText(tax.displacementOptions.get(which));
                break;
            case 2:
                tax.seatsText.setText(tax.seatsOptions.get(which));
                break;
            case 3:
                tax.monthText.setText(tax.monthOptions.get(which));
                break;
            default:
                break;
        }
    }
}
