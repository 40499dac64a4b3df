/*
 * Each time a category group expands, its position is passed to the fragment's
 * collapseOtherGroups.
 */
package com.ralbemex.tool;

import android.widget.ExpandableListView;

class DecorationGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FragmentDecorationTallyBook book;

    DecorationGroupExpandListener(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        book.collapseOtherGroups(groupPosition);
    }
}
