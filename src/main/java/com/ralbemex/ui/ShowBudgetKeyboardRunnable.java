/*
 * Posted by the budget dialog to open the soft keyboard on the builder's static amount field,
 * using the dialog's context.
 */
package com.ralbemex.ui;

import com.ralbemex.util.CommonUtils;

class ShowBudgetKeyboardRunnable implements Runnable {

    final DecorationBudgetDialog dialog;

    ShowBudgetKeyboardRunnable(DecorationBudgetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommonUtils.showKeyboard(dialog.getContext(), DecorationBudgetDialog.DecorationBudgetDialogBuilder.budgetEdit);
    }
}
