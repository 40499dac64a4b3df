/*
 * Moves the keyboard's content view up or down by each frame's animated value.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;

class KeyboardSlideListener implements ValueAnimator.AnimatorUpdateListener {

    final DecorationKeyboard keyboard;

    KeyboardSlideListener(DecorationKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; an int value would throw ClassCastException.
        Float translationY = (Float) animation.getAnimatedValue();
        keyboard.contentView.setTranslationY(translationY);
    }
}
