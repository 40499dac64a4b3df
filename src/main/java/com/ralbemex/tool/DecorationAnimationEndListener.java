package com.ralbemex.tool;

import com.ralbemex.ui.AnimatedExpandableListView;

/**
 * Opens the record screen once the expand animation has ended.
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
