package com.ralbemex.ui;

/**
 * Moves the indicator's left edge as the animator runs. Only the indicator strip at the bottom is
 * redrawn.
 */
class SwitchTitleFirstUpdateListener implements com.b.a.i.b_2 {

    final CaiyiSwitchTitle title;

    SwitchTitleFirstUpdateListener(CaiyiSwitchTitle title) {
        this.title = title;
    }

    @Override
    public void a(com.b.a.i valueAnimator) {
        // The animator must produce Integer values, or this cast throws.
        title.indicatorLeft = (Integer)valueAnimator.f();
        title.tabContainer.invalidate(0, title.getHeight() - title.lineHeight, title.tabContainer.getWidth(), title.getHeight());
    }
}
