/*
 * Adds nothing to LinearLayout: both constructors only pass the context, attributes and style on,
 * so it lays out exactly as a LinearLayout.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content column of the take-record screen.
 */
public class DecorationLinearLayout extends LinearLayout {

    public DecorationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
