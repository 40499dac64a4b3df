package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A swipe list that takes the full height of its rows, for use inside a scrolling parent.
 */
public class InnerSwipeListView extends SwipeListView {

    public InnerSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same near-unbounded AT_MOST height as the other inner lists, so all rows are
        // measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
