package com.ralbemex.tool;

import com.ralbemex.ui.DecorationBudgetDialog;

/**
 * Saves a new budget on the current book.
 */
class BudgetDialogListener implements DecorationBudgetDialog.DecorationBudgetDialogBuilder.OnDecorationBudgetListener {
    final FragmentDecorationTallyBook book;

    BudgetDialogListener(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onCancel() {
        book.budgetDialog.dismiss();
    }

    @Override
    public void onConfirm(float budget) {
        FragmentDecorationTallyBook.currentBook.setBudget(budget);
        // The result of saveBook is not checked; the views update and the dialog closes in any
        // case.
        book.dataStore.saveBook(FragmentDecorationTallyBook.currentBook);
        book.updateBudgetViews();
        book.budgetDialog.dismiss();
    }
}
