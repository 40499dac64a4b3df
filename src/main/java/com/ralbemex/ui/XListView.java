/*
 * Turns vertical drags at the top of the list into a growing header, then a refresh or a collapse.
 * Each move adds the finger's travel divided by DRAG_RATE to the header's height and swallows the
 * event, and lifting the finger decides between startRefresh and folding the header away. The
 * refreshing flag, set by startRefresh and cleared only by stopRefresh, turns off all drag
 * handling meanwhile, so the caller must call stopRefresh once onRefresh's work ends.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralbemex.util.CommonUtils;

/**
 * A list with pull-to-refresh: pulling the header down past 80dp and letting go, or
 * startRefresh(), shows the spinner and calls the listener's onRefresh; stopRefresh() folds the
 * header away again.
 */
public class XListView extends ListView {

    /**
     * Finger travel per pixel of header growth: a 90px pull grows the header by 50px.
     */
    private static final float DRAG_RATE = 1.8f;

    private final XListViewHeader header;
    /**
     * Release threshold in pixels; at density 2 the 80dp becomes 160px, and refreshingHeight's
     * 60dp becomes 120px.
     */
    private final int triggerHeight;
    private final int refreshingHeight;
    private LoadListener listener;
    private boolean refreshing;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        header.initView();
        // Added in the constructor so the header is in place before any adapter is set.
        addHeaderView(header);
        triggerHeight = CommonUtils.dpToPx(context, 80);
        refreshingHeight = CommonUtils.dpToPx(context, 60);
    }

    public void setXListViewListener(LoadListener listener) {
        this.listener = listener;
    }

    /** A blank strip under the last row. */
    public void initFooter() {
        View footer = new View(getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(getContext(), 10)));
        addFooterView(footer, null, false);
    }

    public void startRefresh() {
        refreshing = true;
        header.setState(XListViewHeader.STATE_REFRESHING);
        header.setVisiableHeight(refreshingHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisiableHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down gives a delta of 0 rather than a jump measured from
                // -1.
                float deltaY = ev.getRawY() - (lastY == -1 ? ev.getRawY() : lastY);
                lastY = ev.getRawY();
                // Only with the first row showing; once the header is open, upward moves are taken
                // too and shrink it.
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    header.setVisiableHeight((int) (header.getVisiableHeight() + deltaY / DRAG_RATE));
                    // Pins the list to its top, and returning without super keeps the list itself
                    // from scrolling while the header stretches.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture: a header pulled to at
                // least triggerHeight starts a refresh at refreshingHeight, and anything shorter
                // folds to 0.
                lastY = -1;
                if (!refreshing && getFirstVisiblePosition() == 0) {
                    if (header.getVisiableHeight() >= triggerHeight) {
                        startRefresh();
                    } else {
                        header.setVisiableHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadListener {
        void onRefresh();
    }
}
