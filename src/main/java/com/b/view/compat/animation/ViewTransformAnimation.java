/*
 * Gives views a translation, scale, rotation, pivot and alpha by attaching a zero-length,
 * fill-after Animation whose transformation carries those values, for API levels before Honeycomb.
 * getForView finds or creates the one instance tied to a view. Setters such as setTranslationX
 * record the old on-screen bounds, change the field, and then invalidate the union of old and new
 * bounds in the parent. When the view is next drawn, applyTransformation rebuilds the matrix from
 * the stored fields through applyMatrix, the same routine computeBounds uses to measure bounds, so
 * the drawn result and the invalidated area agree.
 */
package com.b.view.compat.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation
{

/**
 *  Determines whether the compatibility mode is enabled.
 */

    public static final boolean LEGACY_MODE = Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Weak keys let an entry drop out once its view is garbage collected. The view in turn holds
     * its animation through setAnimation.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> INSTANCES =
            new WeakHashMap<View, ViewTransformAnimation>();

    public static ViewTransformAnimation getForView (View view)
    {
        ViewTransformAnimation animation = INSTANCES.get(view);
        // A cached instance is reused only while it is still the view's current animation. If
        // another animation replaced it, a fresh instance is attached, and every transform starts
        // again from the defaults (translation 0, scale 1).
        if (null == animation || animation != view.getAnimation()) {
            animation = new ViewTransformAnimation(view);
            INSTANCES.put(view, animation);
        }
        return animation;
    }

    /**
     * Held weakly, so this animation does not keep the view alive. Every method checks for null
     * before using it.
     */
    private final WeakReference<View> viewRef;

    private float translationX;
    private float translationY;
    private float scaleX;
    private float scaleY;
    private float rotationX;
    private float rotationY;
    private float rotationZ;

    private float pivotX;
    private float pivotY;

    /**
     * Alpha starts opaque. When hasPivot is false, applyMatrix uses the view's centre as the
     * pivot.
     */
    private float alpha = 1f;
    private boolean hasPivot;

    private final Camera camera = new Camera();
    /**
     * Scratch objects reused on every bounds computation. previousBounds must keep its value
     * between updatePreviousBounds and the invalidateParent call that follows it.
     */
    private final RectF previousBounds = new RectF();
    private final RectF currentBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private ViewTransformAnimation (View view)
    {
        scaleX = scaleY = 1.0f;

        // Zero duration with fill-after makes the transformation apply at once and stay after the
        // animation ends, so the stored values act as static properties.
        setDuration(0L);
        setFillAfter(true);

        view.setAnimation(this);

        viewRef = new WeakReference<View>(view);
    }

    public void setTranslationX (float value)
    {
        if (translationX != value) {
            // Old bounds must be captured before the field changes. Otherwise the area the view is
            // leaving would not be redrawn.
            updatePreviousBounds();

            translationX = value;

            invalidateParent();
        }
    }

    private void updatePreviousBounds ()
    {
        View view = viewRef.get();
        if (null != view) {
            computeBounds(previousBounds, view);
        }
    }

    private void invalidateParent ()
    {
        View view = viewRef.get();
        if (null != view && null != view.getParent()) {
            final RectF currentBounds = this.currentBounds;
            computeBounds(currentBounds, view);
            // The union covers both the old and the new position. For example, old (10,5,110,55)
            // and new (30,5,130,55) give (10,5,130,55).
            currentBounds.union(previousBounds);

            // The invalidate rectangle is rounded outward with floor and ceil, so fractional edges
            // are still repainted.
            View parent = (View) view.getParent();
            parent.invalidate((int) Math.floor(currentBounds.left),
                                (int) Math.floor(currentBounds.top),
                                (int) Math.ceil(currentBounds.right),
                                (int) Math.ceil(currentBounds.bottom));
        }
    }

    /**
     * Fills bounds with the view's transformed rectangle in parent coordinates. For example, with
     * width 100, height 50, translationX 20, left 10 and top 5, the rectangle (0,0,100,50) maps to
     * (20,0,120,50), then offsets to (30,5,130,55).
     */
    private void computeBounds (RectF bounds, View view)
    {
        bounds.set(0, 0, view.getWidth(), view.getHeight());

        final Matrix matrix = this.matrix;
        matrix.reset();
        applyMatrix(matrix, view);
        matrix.mapRect(bounds);

        bounds.offset(view.getLeft(), view.getTop());

        // A negative scale can map the rectangle inside out. These swaps restore left ≤ right and
        // top ≤ bottom before the union and the rounding.
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }

        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void applyMatrix (Matrix matrix, View view)
    {
        final float width = view.getWidth();
        final float height = view.getHeight();

        final boolean hasPivot = this.hasPivot;
        final float pivotX = hasPivot ? this.pivotX : width / 2.0f;
        final float pivotY = hasPivot ? this.pivotY : height / 2.0f;

        final float rotationX = this.rotationX;
        final float rotationY = this.rotationY;
        final float rotationZ = this.rotationZ;

        // Camera.getMatrix overwrites the matrix, so rotation has to be written first, before the
        // later post-operations. With no rotation, the matrix passed in is kept as it is.
        if (0.0f != rotationX || 0.0f != rotationY || 0.0f != rotationZ) {
            Camera camera = this.camera;

            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotationZ);
            camera.getMatrix(matrix);
            camera.restore();

            // The pre and post translations turn the rotation about the pivot instead of the
            // origin.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (1.0f != scaleX || 1.0f != scaleY) {
            matrix.postScale(scaleX, scaleY);
            // The shift keeps the pivot fixed after scaling. For example, with width 100, pivotX
            // 50 and scaleX 2, the shift is -(0.5)×(200−100) = −50, so x = 50 scales to 100 and
            // returns to 50.
            matrix.postTranslate(-(pivotX / width) * ((width * scaleX) - width),
                    -(pivotY / height) * ((height * scaleY) - height));
        }

        // Translation is applied last, in the parent's pixel units, so it is not affected by scale
        // or rotation.
        matrix.postTranslate(translationX, translationY);
    }


    /**
     * interpolatedTime is ignored. Each frame the stored alpha and the rebuilt matrix are written
     * into the transformation the framework draws with.
     */
    @Override
    protected void applyTransformation (float interpolatedTime, Transformation transformation)
    {
        View view = viewRef.get();
        if (null != view) {
            transformation.setAlpha(alpha);
            applyMatrix(transformation.getMatrix(), view);
        }
    }
}
