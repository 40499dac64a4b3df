package com.ralbemex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * View animations shared by screens. The caller stops one with clearAnimation().
 */
public final class ViewAnimHelper {

    private ViewAnimHelper() {
    }

    /** Spins the view about its centre until cleared. */
    public static void startLoadingAnimation(View view) {
        // Both pivots are 0.5 of the view's own size, so it turns about its centre whatever its
        // size.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        // Linear and repeated without end: one even turn every 800 ms, with no easing between
        // turns.
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }
}
