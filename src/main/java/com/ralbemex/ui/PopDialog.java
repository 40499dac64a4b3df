/*
 * A themed Dialog plus a Builder that collects a title, a message, button texts and listeners,
 * then inflates view_pop_dialog in create() and hides or wires each part. The click listeners
 * created there keep the Builder and read its listener fields only when a button is clicked. A
 * button with no text is hidden along with the divider, and the other button takes the
 * btn_setup_selector background. Touching outside cancels the dialog.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

public class PopDialog extends Dialog
{
    public PopDialog(Context context, int theme){
        super(context,theme);
    }

    public PopDialog(Context context){
        // Uses the app's dialog style as the default theme.
        this(context,R.style.dialog);
    }

    /**
     * Builds a PopDialog.
     */
    public static class Builder
    {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Package-private so PositiveClickListener and NegativeClickListener can read these at
         * click time rather than copying them.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to false, which makes create() hide the close view.
         */
        private boolean closable;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setMessage(CharSequence message)
        {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title)
        {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
        {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
        {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PopDialog create()
        {
            final PopDialog dialog;
            final TextView tv;
            final View title_parent;
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog and layout are made on every call, so one Builder can create several
            // independent dialogs.
            dialog = new PopDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            View layout = inflater.inflate(R.layout.view_pop_dialog, null);
            // isEmpty is true for both null and zero-length text, and either case hides the whole
            // title area, not just the text.
            if(TextUtils.isEmpty(title)) {
                title_parent = layout.findViewById(R.id.pop_title_parent);
                title_parent.setVisibility(View.GONE);
            }
            else {
                tv = layout.findViewById(R.id.pop_title);
                tv.setText(title);
            }
            Button confirm = layout.findViewById(R.id.pop_confirm);
            Button cancel = layout.findViewById(R.id.pop_cancel);
            final View divider = layout.findViewById(R.id.pop_btn_divider);
            final View close = layout.findViewById(R.id.pop_close);
            // When closable, clicking the close view dismisses without calling either button
            // listener.
            if(closable)
            {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new DismissClickListener(this, dialog));
            }
            else {
                close.setVisibility(View.GONE);
            }
            // A button is shown whenever its text is non-null, even with no listener. In that case
            // clicking it neither calls back nor dismisses.
            if(positiveText != null ) {
                confirm.setText(positiveText);
                if (positiveListener != null) {
                    confirm.setOnClickListener(new PositiveClickListener(this, dialog));
                }
            }
            else {
                // With only the cancel button left, it gets the single-button background and the
                // divider between the buttons is removed. If both texts are null, both buttons and
                // the divider are hidden.
                confirm.setVisibility(View.GONE);
                cancel.setBackgroundResource(R.drawable.btn_setup_selector);
                divider.setVisibility(View.GONE);
            }
            if(negativeText != null) {
                cancel.setText(negativeText);
                if (negativeListener != null) {
                    cancel.setOnClickListener(new NegativeClickListener(this, dialog));
                }
            }
            else {
                cancel.setVisibility(View.GONE);
                confirm.setBackgroundResource(R.drawable.btn_setup_selector);
                divider.setVisibility(View.GONE);
            }
            ((TextView)layout.findViewById(R.id.pop_content)).setText(message);
            dialog.setContentView(layout);
            // Returned without being shown, so the caller must call show().
            return dialog;
        }
    }
}
