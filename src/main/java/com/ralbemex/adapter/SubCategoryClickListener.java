/*
 * Handles a tap on a sub-category cell. The tap is ignored while the item shows its delete icon,
 * or when no action listener is set. Otherwise the item is marked selected before
 * onSubCategoryClicked runs, so the listener already sees it as selected.
 */
package com.ralbemex.adapter;

import android.view.View;

import com.ralbemex.data.DecorationSubCategoryData;

class SubCategoryClickListener implements View.OnClickListener {

    final DecorationSubCategoryAdapter adapter;
    final DecorationSubCategoryData subCategory;

    SubCategoryClickListener(DecorationSubCategoryAdapter adapter, DecorationSubCategoryData subCategory) {
        this.adapter = adapter;
        this.subCategory = subCategory;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null && !subCategory.isShowDelete()) {
            subCategory.setSelected(true);
            adapter.actionListener.onSubCategoryClicked(subCategory);
        }
    }
}
