/*
 * Posted by the book edit dialog to open the soft keyboard on its static name field, using the
 * dialog's context.
 */
package com.ralbemex.ui;

import com.ralbemex.util.CommonUtils;

class ShowKeyboardRunnable implements Runnable {

    final DecorationBookEditDialog dialog;

    ShowKeyboardRunnable(DecorationBookEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommonUtils.showKeyboard(dialog.getContext(), DecorationBookEditDialog.nameEdit);
    }
}
