/*
 * Drives the keyboard layout's height during an animation: each frame stores the animated int in
 * the shared params and reapplies them so the layout is measured again.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class ContentHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DecorationKeyboard keyboard;
    final LinearLayout.LayoutParams params;

    ContentHeightUpdateListener(DecorationKeyboard keyboard, LinearLayout.LayoutParams params) {
        this.keyboard = keyboard;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int-valued animator; a Float value would throw ClassCastException.
        int animatedValue = (int) animation.getAnimatedValue();
        params.height = animatedValue;
        keyboard.keyboardLayout.setLayoutParams(params);
    }
}
