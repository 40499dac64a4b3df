package com.ralbemex.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the confirm button to the Builder's positiveListener as BUTTON_POSITIVE for
 * the PopDialog. The listener is read at click time, and the dialog is not dismissed here.
 */
class PositiveClickListener implements View.OnClickListener{

    final PopDialog.Builder builder;
    final PopDialog dialog;

    PositiveClickListener(PopDialog.Builder builder, PopDialog popDialog)
    {
        this.builder = builder;
        dialog = popDialog;
    }

    @Override
    public void onClick(View view)
    {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
