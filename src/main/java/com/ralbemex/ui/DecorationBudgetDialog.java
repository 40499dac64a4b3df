/*
 * Dialog for entering a budget amount. Its builder keeps a context, a starting budget and a
 * listener. build inflates the layout, fills the amount field and wires the cancel and confirm
 * buttons to listeners that receive the builder. The amount field is a static of the builder, so
 * setBudget and showKeyboardDelayed act on the field from the latest build.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;
import com.ralbemex.util.CommonUtils;

import java.util.regex.Pattern;

public class DecorationBudgetDialog extends Dialog {

    /**
     * Helper builder class for creating a custom dialog
     */
    public static class DecorationBudgetDialogBuilder {
        /**
         * Static and replaced on each build; it is read by the dialog's methods and by the
         * keyboard runnable.
         */
        static EditText budgetEdit;
        /**
         * Accepts 1 to 8 integer digits with no leading zero, plus an optional fraction of one or
         * two digits. For example, "1500" and "12345678.9" match, while "0.5", "012" and "1.234"
         * do not.
         */
        Pattern budgetPattern = Pattern.compile("^[1-9]{1}\\d{0,7}(\\.\\d{1,2})?$");
        Context context;
        /**
         * Zero by default, which leaves the field empty in build.
         */
        private float budget;
        DecorationBudgetDialogBuilder.OnDecorationBudgetListener listener;

        public interface OnDecorationBudgetListener {
            void onConfirm(float budget);
            void onCancel();
        }

        public DecorationBudgetDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public DecorationBudgetDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DecorationBudgetDialog dialog = new DecorationBudgetDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.decoration_budget_dialog, null);
            budgetEdit = (EditText)layout.findViewById(R.id.budget);
            // A budget of zero or less leaves the field empty. It shows up to two decimals and no
            // exponent, such as "1500" or "12000000", so the budget pattern accepts it again.
            if (budget > 0) {
                budgetEdit.setText(CommonUtils.formatDecimal(budget));
                budgetEdit.setSelection(budgetEdit.getText().length());
            }
            TextView okButton = (TextView)layout.findViewById(R.id.confirm);
            TextView cancelButton = (TextView)layout.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new InputCancelClickListener(this));
            // Both button listeners receive this builder rather than the dialog.
            okButton.setOnClickListener(new AmountConfirmClickListener(this));
            dialog.setContentView(layout);
            return dialog;
        }

        public DecorationBudgetDialogBuilder setListener(OnDecorationBudgetListener listener) {
            this.listener = listener;
            return this;
        }

        public DecorationBudgetDialogBuilder setBudget(float budget) {
            this.budget = budget;
            return this;
        }
    }

    public DecorationBudgetDialog(Context context, int theme) {
        super(context, theme);
    }

    public DecorationBudgetDialog(Context context) {
        this(context, R.style.dialog);
    }

    /**
     * Updates the field on a built dialog. A positive budget is formatted and the cursor moved to
     * its end; zero or a negative value clears the field.
     */
    public void setBudget(float budget) {
        if (budget > 0) {
            DecorationBudgetDialogBuilder.budgetEdit.setText(CommonUtils.formatDecimal(budget));
            DecorationBudgetDialogBuilder.budgetEdit.setSelection(DecorationBudgetDialogBuilder.budgetEdit.getText().length());
        } else {
            DecorationBudgetDialogBuilder.budgetEdit.setText("");
        }
    }

    public void showKeyboardDelayed(Handler handler) {
        DecorationBudgetDialogBuilder.budgetEdit.requestFocus();
        // Focus is taken now, and the keyboard is requested 300 ms later through the given
        // handler.
        handler.postDelayed(new ShowBudgetKeyboardRunnable(this), 300);
    }
}
