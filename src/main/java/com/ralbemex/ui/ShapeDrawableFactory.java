/*
 * Wraps a MultiColorLineShape, built from the given dimension and colors, in a ShapeDrawable.
 * Returns null when the color array is null or empty.
 */
package com.ralbemex.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

public final class ShapeDrawableFactory {

    public static Drawable createShapeDrawable(int[] colors, float dimension)
    {
        if(colors == null || colors.length == 0)
        {
            return null;
        }
        else
        {
            return new ShapeDrawable(new MultiColorLineShape(dimension, colors));
        }
    }
}
