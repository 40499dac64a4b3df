/*
 * Draws a header over the top of an expandable list for the group there. The header view is not a
 * child: it is measured and laid out with the list, and configureHeaderView, run after each layout
 * and each scroll, asks the PinnedHeaderAdapter for the state of the first visible row, lets it
 * fill the header and shifts the header up when pushed. dispatchDraw paints it after the rows, so
 * it covers them.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at the top pinned above its rows; the
 * next group's row pushes it up. The adapter says per row how the header shows and fills it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        /** 0: no header, 1: header pinned at the top, 2: header pushed up by the next group. */
        int getPinnedHeaderState(int groupPosition, int childPosition);

        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

        int getPinnedHeaderCount(int groupPosition);

        void setGroupClicked(int groupPosition, int state);
    }

    private PinnedHeaderAdapter headerAdapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must also implement PinnedHeaderAdapter, or this cast throws.
        headerAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured by hand with the list's own specs, since the list does not measure it.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Placed at the top first; configureHeaderView may move it up.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Shows, fills and places the header for the row at the top of the list. */
    private void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        // Turns the flat position into group and child; for a group row the child is -1.
        long packed = getExpandableListPosition(position);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        int y = 0;
        switch (headerAdapter.getPinnedHeaderState(group, child)) {
            case 0:
                headerVisible = false;
                return;
            case 2:
                int bottom = getChildAt(0).getBottom();
                // Only the overlap moves the header: with a 60px header and the top row's bottom
                // at 40, y is -20, so the header slides 20px off the top.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                }
                break;
        }
        // Alpha is fixed at 255, fully opaque.
        headerAdapter.configurePinnedHeader(headerView, group, child, 255);
        // Relayout only when the top changes, avoiding a layout pass on every scroll.
        if (headerView.getTop() != y) {
            headerView.layout(0, y, headerWidth, headerHeight + y);
        }
        headerVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
