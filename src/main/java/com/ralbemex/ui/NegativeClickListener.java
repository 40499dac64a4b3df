/*
 * Forwards a click on the dialog's cancel button to the Builder's negativeListener as
 * BUTTON_NEGATIVE for the PopDialog. The listener is read from the builder at click time, and the
 * dialog is not dismissed here.
 */
package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener
        implements View.OnClickListener
{

    final PopDialog.Builder builder;
    final PopDialog dialog;

    NegativeClickListener(PopDialog.Builder builder, PopDialog popDialog)
    {
        this.builder = builder;
        dialog = popDialog;
    }

    @Override
    public void onClick(View view)
    {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
