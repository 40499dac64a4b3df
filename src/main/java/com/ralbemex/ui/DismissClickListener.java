/*
 * Click listener that dismisses the PopDialog it was built with. PopDialog.Builder.create()
 * attaches it to the close view when closable is true.
 */
package com.ralbemex.ui;

import android.view.View;

class DismissClickListener
        implements View.OnClickListener
{

    final PopDialog.Builder owner;
    final PopDialog dialog;

    DismissClickListener(PopDialog.Builder builder, PopDialog popDialog)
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
