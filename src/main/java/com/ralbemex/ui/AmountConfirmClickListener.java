/*
 * Checks the typed budget amount when confirm is tapped and passes it, as a float, to the budget
 * builder's listener.
 */
package com.ralbemex.ui;

import android.view.View;
import android.widget.Toast;

class AmountConfirmClickListener implements View.OnClickListener {

    final DecorationBudgetDialog.DecorationBudgetDialogBuilder builder;

    AmountConfirmClickListener(DecorationBudgetDialog.DecorationBudgetDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The text comes from the builder class's static budgetEdit, so this reads whichever field
        // that static holds, not a field owned by this builder instance.
        String amountStr = DecorationBudgetDialog.DecorationBudgetDialogBuilder.budgetEdit.getText().toString();
        if (!builder.budgetPattern.matcher(amountStr).matches()) {
            Toast.makeText(builder.context, "请输入有效金额", Toast.LENGTH_SHORT).show();
        } else {
            float amount = Float.parseFloat(amountStr);
            // A value that matches the pattern but parses to zero or less is dropped without a
            // toast, and no listener is called.
            if (builder.listener != null && amount > 0) {
                builder.listener.onConfirm(amount);
            }
        }
    }
}
