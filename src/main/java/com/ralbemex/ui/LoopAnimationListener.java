/*
 * Animation listener that calls reset() on its SaleLoadingDrawable when the animation starts and
 * again on each repeat, so every loop begins from reset state. The end event does nothing.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;

class LoopAnimationListener
        implements Animation.AnimationListener
{
    final SaleLoadingDrawable owner;

    LoopAnimationListener(SaleLoadingDrawable drawable)
    {
        owner = drawable;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        owner.reset();
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        owner.reset();
    }
}
