package com.ralbemex.ui;

/**
 * Same as the first listener, but drives the indicator's right edge.
 */
class SwitchTitleSecondUpdateListener implements com.b.a.i.b_2 {

    final CaiyiSwitchTitle title;

    SwitchTitleSecondUpdateListener(CaiyiSwitchTitle title) {
        this.title = title;
    }

    @Override
    public void a(com.b.a.i valueAnimator) {
        title.indicatorRight = (Integer)valueAnimator.f();
        // Only the bottom strip, lineHeight pixels tall, is invalidated.
        title.tabContainer.invalidate(0, title.getHeight() - title.lineHeight, title.tabContainer.getWidth(), title.getHeight());
    }
}
