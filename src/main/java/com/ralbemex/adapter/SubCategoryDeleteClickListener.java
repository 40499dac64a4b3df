/*
 * Handles a tap on a sub-category's delete icon. It sets the delete flag to 1 and then calls
 * onSubCategoryDelete. It does nothing without an action listener and never removes the item from
 * the adapter itself.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationSubCategoryData;

class SubCategoryDeleteClickListener implements View.OnClickListener {

    final DecorationSubCategoryAdapter adapter;
    final DecorationSubCategoryData subCategory;

    SubCategoryDeleteClickListener(DecorationSubCategoryAdapter adapter, DecorationSubCategoryData subCategory) {
        this.adapter = adapter;
        this.subCategory = subCategory;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            subCategory.setIsDelete(1);
            adapter.actionListener.onSubCategoryDelete(subCategory);
        }
    }
}
