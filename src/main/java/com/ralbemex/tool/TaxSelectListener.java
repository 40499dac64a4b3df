/*
 * Shows the chosen option, sets a flag for whether it matches the last option, and recomputes the
 * tax.
 */
package com.ralbemex.tool;

import com.ralbemex.ui.ListDialog;

class TaxSelectListener implements ListDialog.ItemSelectListener {
    final FragmentTax tax;

    TaxSelectListener(FragmentTax outer) {
        tax = outer;
    }

    @Override
    public void onSelect(int which) {
        tax.optionText.setText(tax.options[which]);
        // This compares text, not index, so an earlier option with the same text as the last one
        // also sets the flag.
        tax.lastOptionSelected = tax.options[tax.options.length - 1].equals(tax.options[which]);
        tax.updateTax();
    }
}
