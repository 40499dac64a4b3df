/*
 * Routes sub-category adapter events to DecorationTakeRecordActivity. Tapping the "自定义" entry
 * opens the new-category dialog. Tapping any other entry selects it and opens the number keyboard.
 * Deleting removes the entry from dataManager and refreshes through onSubCategoryAdded. A long
 * press hands off to handleLongClick. Any data change clears the keyboard input.
 */
package com.ralbemex.tool;

import com.ralbemex.adapter.DecorationSubCategoryAdapter;
import com.ralbemex.data.DecorationSubCategoryData;

class DecorationTakeRecordCategoryListener implements DecorationSubCategoryAdapter.SubCategoryActionListener {

    final DecorationTakeRecordActivity activity;

    DecorationTakeRecordCategoryListener(DecorationTakeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubCategoryClicked(DecorationSubCategoryData data) {
        // The constant is on the left, so an item with a null name is treated as an ordinary
        // entry.
        if ("自定义".equals(data.getName())) {
            activity.showCategoryDialog();
        } else {
            activity.currentSubCategory = data;
            // Other entries are deselected before notifyDataSetChanged, so the redraw shows only
            // the chosen one as selected.
            activity.deselectOthers(activity.currentSubCategory);
            activity.adapter.notifyDataSetChanged();
            // 展开键盘
            if (!activity.keyboard.isPanelVisible()) {
                // toggle() runs only when the panel is hidden, so tapping a second entry never
                // closes an open keyboard.
                activity.keyboard.toggle();
            }
        }
    }

    @Override
    public void onSubCategoryDelete(DecorationSubCategoryData data) {
        activity.dataManager.deleteSubCategory(data, false);
        // The deleted item is passed to onSubCategoryAdded, reusing that path to refresh the list
        // after removal.
        activity.onSubCategoryAdded(data);
    }

    @Override
    public void onSubCategoryLongClick(DecorationSubCategoryData data) {
        // Always passes true, whichever item was long-pressed.
        activity.handleLongClick(true);
    }

    @Override
    public void onDataChanged() {
        // 数据的改变更新键盘输入
        activity.keyboard.clearInput();
    }
}
