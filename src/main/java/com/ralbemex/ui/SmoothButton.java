/*
 * Passes every touch to a ViewDragHelper: it decides whether to take a gesture from the children,
 * and once taken, onTouchEvent feeds it each event and returns true, so the rest of the gesture
 * keeps coming here.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container whose children can be dragged, through a ViewDragHelper that captures any child.
 */
public class SmoothButton extends FrameLayout {

    private final ViewDragHelper dragHelper;

    public SmoothButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new CaptureAllCallback(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }
}
