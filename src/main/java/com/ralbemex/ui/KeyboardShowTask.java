/*
 * A task posted by showInputKeyboard that opens the soft keyboard for the name field of the most
 * recent sub-category dialog build.
 */
package com.ralbemex.ui;

import com.ralbemex.util.CommonUtils;

class KeyboardShowTask implements Runnable {

    final DecorationSubCategoryDialog dialog;

    KeyboardShowTask(DecorationSubCategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommonUtils.showKeyboard(dialog.getContext(), DecorationSubCategoryDialog.DialogBuilder.nameInput);
    }
}
