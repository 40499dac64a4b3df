/*
 * Passes a cancel tap on the budget dialog to the builder's listener when one is set; this handler
 * does not dismiss anything itself.
 */
package com.ralbemex.ui;

import android.view.View;

class InputCancelClickListener implements View.OnClickListener {

    final DecorationBudgetDialog.DecorationBudgetDialogBuilder builder;

    InputCancelClickListener(DecorationBudgetDialog.DecorationBudgetDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
    }
}
