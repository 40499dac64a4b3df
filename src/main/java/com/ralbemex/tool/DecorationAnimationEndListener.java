package com.ralbemex.tool;

import com.ralbemex.ui.AnimatedExpandableListView;

/**
 * Opens the record screen once a pull on the list has sprung back.
 */
class DecorationAnimationEndListener implements AnimatedExpandableListView.ExpandAnimationListener {
    final FragmentDecorationTallyBook book;

    DecorationAnimationEndListener(FragmentDecorationTallyBook outer) {
        book = outer;
    }

    @Override
    public void onAnimationEnd() {
        book.startTakeRecord();

    }
}
