/*
 * Passes a cancel tap on the sub-category dialog to the builder's listener if one is set; closing
 * the dialog is left to that listener.
 */
package com.ralbemex.ui;

import android.view.View;

/**
 * 用户取消该操作
 */
class DialogCancelClickListener implements View.OnClickListener {

    final DecorationSubCategoryDialog.DialogBuilder builder;

    DialogCancelClickListener(DecorationSubCategoryDialog.DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.listener != null) {
            builder.listener.onCancel();
        }
    }
}
