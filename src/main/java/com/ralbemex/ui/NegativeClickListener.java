package com.ralbemex.ui;

import android.view.View;

/**
 * Forwards clicks to the builder's negative listener with -2, DialogInterface.BUTTON_NEGATIVE.
 */
class NegativeClickListener
        implements android.view.View.OnClickListener
{

    final com.ralbemex.ui.PopDialog.Builder builder;
    final PopDialog dialog;

    NegativeClickListener(com.ralbemex.ui.PopDialog.Builder builder, PopDialog popDialog)
    {
        this.builder = builder;
        dialog = popDialog;
    }

    @Override
    public void onClick(View view)
    {
        // Does not dismiss automatically; closing is left to the listener.
        builder.negativeListener.onClick(dialog,-2);
    }
}
