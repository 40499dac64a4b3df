/*
 * On each animation frame, stores the animated integer as the indicator's right edge. It then
 * redraws only the bottom strip of the tab container, one line height tall.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;

class IndicatorRightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CaiyiSwitchTitle title;

    IndicatorRightUpdateListener(CaiyiSwitchTitle title) {
        this.title = title;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator that yields Integer values, such as one made with
        // ValueAnimator.ofInt.
        title.indicatorRight = (Integer)valueAnimator.getAnimatedValue();
        title.tabContainer.invalidate(0, title.getHeight() - title.lineHeight, title.tabContainer.getWidth(), title.getHeight());
    }
}
