package com.ralbemex.ui;

import android.view.View;

/**
 * Closes the dialog on click; the builder reference is held but not used.
 */
class DismissClickListener
        implements android.view.View.OnClickListener
{

    final com.ralbemex.ui.PopDialog.Builder owner;
    final PopDialog dialog;

    DismissClickListener(com.ralbemex.ui.PopDialog.Builder builder, PopDialog popDialog)
    {
        owner = builder;
        dialog = popDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
