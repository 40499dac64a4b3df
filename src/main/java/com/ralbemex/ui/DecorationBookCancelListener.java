/*
 * Forwards a cancel tap in the book edit dialog to the builder's listener when one is set. It does
 * not dismiss the dialog itself.
 */
package com.ralbemex.ui;

import android.view.View;

class DecorationBookCancelListener implements View.OnClickListener {

    final DecorationBookEditDialog.DecorationBookDialogBuilder builder;

    DecorationBookCancelListener(DecorationBookEditDialog.DecorationBookDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View arg0) {
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
    }
}
