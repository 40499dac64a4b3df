/*
 * Builds a styled dialog from the common_dialog layout. The Builder collects a title, a message
 * and two click listeners, each setter returning the builder so calls chain; create inflates the
 * layout, fills the two text views and wires each button to its listener with the matching
 * DialogInterface button constant. create makes a new dialog on each call from the values held.
 */
package com.ralbemex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbemex.grzxbgcx.R;

/**
 * A dialog with a title, a message and confirm / cancel buttons. A button without a listener
 * does nothing; the listeners dismiss the dialog themselves.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create; R.style.dialog gives their theme.
     */
    private CommonDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // Inflated without a parent; it is attached to the dialog through setContentView
            // below.
            View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
            ((TextView) view.findViewById(R.id.title)).setText(title);
            ((TextView) view.findViewById(R.id.content)).setText(message);
            bind(dialog, view.findViewById(R.id.positive), positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, view.findViewById(R.id.negative), negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * The button constant is passed to the listener, so one listener can serve both buttons
         * and tell them apart.
         */
        private static void bind(final CommonDialog dialog, View button,
                                 final DialogInterface.OnClickListener listener, final int which) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
