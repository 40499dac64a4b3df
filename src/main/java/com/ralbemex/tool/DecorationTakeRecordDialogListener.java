/*
 * Handles the new-sub-category dialog. Cancel only closes it. Confirm stamps the current
 * category's id on the new entry, stores it, marks it for selection, refreshes the activity, and
 * then closes the dialog.
 */
package com.ralbemex.tool;

import com.ralbemex.data.DecorationSubCategoryData;
import com.ralbemex.ui.DecorationSubCategoryDialog;

class DecorationTakeRecordDialogListener implements DecorationSubCategoryDialog.DialogBuilder.ActionListener {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordDialogListener(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.categoryDialog.dismiss();
    }

    @Override
    public void onConfirm(DecorationSubCategoryData data) {
        // currentCategory must be set before the dialog is confirmed, or this call throws.
        data.setCategoryId(activity.currentCategory.getCategoryId());
        activity.dataManager.insertSubCategory(data);
        // selectPending is set before onSubCategoryAdded runs, so that call can see a new entry is
        // waiting to be selected.
        activity.selectPending = true;
        activity.onSubCategoryAdded(data);
        activity.categoryDialog.dismiss();
    }
}
