/*
 * Forwards a long press on a sub-category cell to the action listener, when one is set.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationSubCategoryData;

class SubCategoryLongClickListener implements View.OnLongClickListener {

    final DecorationSubCategoryAdapter adapter;

    final DecorationSubCategoryData subCategory;

    SubCategoryLongClickListener(DecorationSubCategoryAdapter adapter, DecorationSubCategoryData subCategory) {
        this.adapter = adapter;
        this.subCategory = subCategory;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onSubCategoryLongClick(subCategory);
        }
        // Returns true even without a listener, which consumes the long press so no click follows
        // it.
        return true;
    }
}
