package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * Same height animation as ContentHeightUpdateListener, written to keyboardLayout through its own
 * LayoutParams.
 */
class PanelHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final DecorationKeyboard keyboard;
    final LinearLayout.LayoutParams params;

    PanelHeightUpdateListener(DecorationKeyboard keyboard, LinearLayout.LayoutParams params) {
        this.keyboard = keyboard;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs an int-valued animator; a float animator would fail this cast.
        int animatedValue = (int) animation.getAnimatedValue();
        params.height = animatedValue;
        keyboard.keyboardLayout.setLayoutParams(params);
    }

}
