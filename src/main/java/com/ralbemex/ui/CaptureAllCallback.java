/*
 * A ViewDragHelper callback that lets its drag helper capture any child view under any pointer,
 * with no condition checked.
 */
package com.ralbemex.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class CaptureAllCallback extends ViewDragHelper.Callback
{

    final SmoothButton button;

    CaptureAllCallback(SmoothButton smoothButton)
    {
        button = smoothButton;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId)
    {
        return true;
    }
}
