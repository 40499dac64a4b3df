/*
 * Sets a view's horizontal translation. It routes the call to the per-view ViewTransformAnimation
 * when LEGACY_MODE is on, and to the platform View property otherwise.
 */
package com.b.view.compat;

import android.view.View;

import com.b.view.compat.animation.ViewTransformAnimation;

public final class TranslationCompat {
    private static final class BaseTranslationImpl
    {
        static void setTranslationX (View view, float value)
        {
            view.setTranslationX(value);
        }
    }

    public static void setTranslationX (View view, float value)
    {
        // LEGACY_MODE is fixed once, when the class loads, so each call on a given device takes
        // the same branch.
        if (ViewTransformAnimation.LEGACY_MODE) {
            ViewTransformAnimation.getForView(view).setTranslationX(value);
        }else{
            BaseTranslationImpl.setTranslationX(view, value);
        }
    }
}
