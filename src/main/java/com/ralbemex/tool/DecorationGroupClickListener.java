/*
 * Takes over group clicks on the category list so groups open and close with animation. Returning
 * true stops the list's own toggle.
 */
package com.ralbemex.tool;

import android.view.View;
import android.widget.ExpandableListView;

class DecorationGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FragmentDecorationTallyBook book;

    DecorationGroupClickListener(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A pending refresh is used up on the next click. If that group is already open, the click
        // only refreshes and leaves it open; otherwise it refreshes and also expands.
        if (book.needsRefresh) {
            book.showProgressAndRefresh();
            book.needsRefresh = false;
            if (book.categoryList.isGroupExpanded(groupPosition))
                return true;
        }
        if (book.categoryList.isGroupExpanded(groupPosition)) {
            book.categoryList.collapseGroupAnimated(groupPosition);
        } else {
            book.categoryList.expandGroupAnimated(groupPosition);
        }
        return true;
    }
}
