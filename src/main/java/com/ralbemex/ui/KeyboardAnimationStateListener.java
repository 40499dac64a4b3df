/*
 * Sets the keyboard's animationLocked flag when an animator run starts and clears it when the run
 * ends.
 */
package com.ralbemex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class KeyboardAnimationStateListener extends AnimatorListenerAdapter {

    final DecorationKeyboard keyboard;

    KeyboardAnimationStateListener(DecorationKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also calls onAnimationEnd after a cancel, so a cancelled run clears the lock as
        // well.
        keyboard.animationLocked = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        keyboard.animationLocked = true;
    }
}
