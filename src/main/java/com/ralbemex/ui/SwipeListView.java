package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ralbemex.grzxbgcx.R;

/**
 * A list whose rows slide left under a sideways drag to show their delete_btn, which sits past the
 * row's right edge. A row let go past half the button's width stays open until closeItem or a touch
 * on another row.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX, downY;
    private int startScroll;
    private View touchedRow;
    private View openRow;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeItem(View row) {
        row.scrollTo(0, 0);
        if (row == openRow) {
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // startsSwipe also runs here, so the down is recorded even when a row's child takes the
        // touch.
        return startsSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!startsSwipe(ev)) {
            return super.onTouchEvent(ev);
        }
        // Every row must contain a view with id delete_btn, or this throws.
        int deleteWidth = touchedRow.findViewById(R.id.delete_btn).getWidth();
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Scroll is the starting scroll plus the leftward drag, clamped to 0..deleteWidth.
            // Width 120, starting from 0: a drag 80 left gives 80, and a drag 200 left gives 120.
            touchedRow.scrollTo((int) Math.max(0, Math.min(deleteWidth, startScroll + downX - ev.getX())), 0);
        } else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            swiping = false;
            // With a 120-wide button, a scroll of 61 opens the row and 60 closes it.
            if (touchedRow.getScrollX() > deleteWidth / 2) {
                touchedRow.scrollTo(deleteWidth, 0);
                openRow = touchedRow;
            } else {
                closeItem(touchedRow);
            }
        }
        return true;
    }

    /** Follows the touch: down picks the row; a move mostly sideways past the slop starts a swipe. */
    private boolean startsSwipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Off any row, pointToPosition gives -1 and the child index is out of range, so
            // touchedRow is null and no swipe can start.
            touchedRow = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            // A touch on any other row closes the row left open.
            if (openRow != null && openRow != touchedRow) {
                closeItem(openRow);
            }
            // Dragging an already open row continues from its current scroll.
            startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && touchedRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            // Decided once per gesture: past the slop and more sideways than vertical. It then
            // stays true until the up.
            swiping = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            if (swiping) {
                // Keeps the parents from taking the gesture once the swipe has started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }
}
