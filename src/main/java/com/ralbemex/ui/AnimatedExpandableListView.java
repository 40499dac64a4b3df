/*
 * Animates group expand and collapse by swapping a group's rows for a single DummyView whose
 * height a HeightAnimation drives, and turns a pull at the list top into a refresh. The animated
 * calls mark the group in the adapter's GroupInfo; the adapter then reports one child of type 1
 * and, in getChildView, builds the DummyView, measures the real rows and starts the animation. The
 * pull header grows with touch moves and is animated back to 0 on release by a ValueAnimator that
 * reports to this view; while animating is set, group calls return false.
 */
package com.ralbemex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ralbemex.util.CommonUtils;

/**
 * An expandable list whose groups open and close with a height animation, and whose pull-down
 * header reports a pull let go past 80dp to the refresh listener once the header has slid back.
 */
public class AnimatedExpandableListView extends ExpandableListView implements ValueAnimator.AnimatorUpdateListener {

    public interface ExpandAnimationListener {
        void onAnimationEnd();
    }

    static final int STATE_IDLE = 0, STATE_EXPANDING = 1, STATE_COLLAPSING = 2;

    private static final int DURATION = 300;

    /**
     * Finger travel is divided by this, so a 90px move grows the header by 50px.
     */
    private static final float DRAG_RATE = 1.8f;

    /** Set while the header slides back; groups neither open nor close meanwhile. */
    boolean animating;
    private AnimatedExpandableListAdapter adapter;
    private final XListViewHeader header;
    /**
     * Pull height in pixels at or past which a release asks for a refresh; 80dp converted once at
     * construction.
     */
    private final int triggerHeight;
    /**
     * Current visible height of the header; above 0 means a pull is shown or sliding back.
     */
    private int pullHeight;
    /**
     * -1 means no previous touch point, so a move without a recorded down gives a delta of 0.
     */
    private float lastY = -1;
    private boolean refreshPending;
    private ExpandAnimationListener refreshListener;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        header.initView();
        addHeaderView(header);
        triggerHeight = CommonUtils.dpToPx(context, 80);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not an AnimatedExpandableListAdapter fails this cast with
        // ClassCastException.
        this.adapter = (AnimatedExpandableListAdapter) adapter;
    }

    public void setOnRefreshListener(ExpandAnimationListener listener) {
        refreshListener = listener;
    }

    public boolean expandGroupAnimated(int groupPosition) {
        if (animating) {
            return false;
        }
        // Expanding marks the group first, so the expandGroup below lays it out with the single
        // DummyView child; a group off screen just expands at once.
        if (canAnimate(groupPosition)) {
            adapter.startAnimation(groupPosition, true);
        }
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        if (animating) {
            return false;
        }
        if (!canAnimate(groupPosition)) {
            return collapseGroup(groupPosition);
        }
        // The group closes when its animation ends (CollapseAnimationListener).
        adapter.startAnimation(groupPosition, false);
        // Refreshing makes the list ask for the group's child again, now the DummyView, which
        // starts the shrinking animation.
        adapter.notifyDataSetChanged();
        return true;
    }

    /** An animation runs only while drawn, so only a group on screen with room below it animates. */
    private boolean canAnimate(int groupPosition) {
        // Flat position minus the first visible one gives the index among visible rows; a group
        // scrolled off screen gives null from getChildAt.
        int position = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        View groupView = getChildAt(position - getFirstVisiblePosition());
        return groupView != null && groupView.getBottom() < getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - (lastY == -1 ? ev.getRawY() : lastY);
                lastY = ev.getRawY();
                // Pulls only at the top, and only when moving down or while a pull is shown; e.g.
                // pullHeight 30 with deltaY -72 gives 30 - 40, clamped to 0.
                if (!animating && getFirstVisiblePosition() == 0 && (pullHeight > 0 || deltaY > 0)) {
                    pullHeight = Math.max(0, (int) (pullHeight + deltaY / DRAG_RATE));
                    header.setVisiableHeight(pullHeight);
                    // Keeps the list at its first row so the header grows instead of the list
                    // scrolling.
                    setSelection(0);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture.
                lastY = -1;
                if (!animating && pullHeight > 0) {
                    // Decided at release: with an 80px trigger, a 100px pull sets it and a 60px
                    // pull does not.
                    refreshPending = pullHeight >= triggerHeight;
                    ValueAnimator animator = ValueAnimator.ofInt(pullHeight, 0);
                    animator.addUpdateListener(this);
                    animator.addListener(new ExpandEndListener(this));
                    // Set before start, so touch moves and group calls are ignored while the
                    // header slides back.
                    animating = true;
                    animator.setDuration(DURATION).start();
                }
                break;
        }
        // The event still reaches the list in every case, so taps and scrolling keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        pullHeight = (Integer) animation.getAnimatedValue();
        header.setVisiableHeight(pullHeight);
        // Fires on the frame where the value reaches 0; clearing refreshPending first makes it
        // once per release.
        if (pullHeight == 0 && refreshPending) {
            refreshPending = false;
            if (refreshListener != null) {
                refreshListener.onAnimationEnd();
            }
        }
    }

    /** What the adapter keeps per group. */
    static class GroupInfo {
        boolean animating;
        boolean expanding;
        /** The full height of the group's rows, -1 when not measured. */
        int dummyHeight = -1;
    }

    /**
     * While a group opens or closes, its only child is this view holding its real rows; its height
     * grows from 0 or shrinks to 0. Its tag is the STATE_ it animates in.
     */
    static class DummyView extends LinearLayout {

        DummyView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            setTag(STATE_IDLE);
        }
    }

    static class HeightAnimation extends Animation {
        private final View view;
        private final int from, to;

        HeightAnimation(View view, int from, int to) {
            this.view = view;
            this.from = from;
            this.to = to;
            setDuration(DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in the interpolated time: from 0 to 300 at time 0.5 gives 150; requestLayout
            // makes the list place rows under the new height.
            view.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
            view.requestLayout();
        }
    }

    /**
     * The adapter of this list. Subclasses give the real rows of a group through getRealChildView
     * and getRealChildrenCount; while the group animates it shows one DummyView instead.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Keyed by group position; entries are created on first access and not removed here, so
         * they follow positions, not the data.
         */
        private final SparseArray<GroupInfo> groupInfos = new SparseArray<GroupInfo>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        private GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfos.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfos.put(groupPosition, info);
            }
            return info;
        }

        void startAnimation(int groupPosition, boolean expanding) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.expanding = expanding;
        }

        void stopAnimation(int groupPosition) {
            getGroupInfo(groupPosition).animating = false;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // While animating, a group claims one child, the DummyView.
            return getGroupInfo(groupPosition).animating ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildTypeCount() {
            // Type 0 is a real row and type 1 the DummyView, so the list does not hand a DummyView
            // as convertView to getRealChildView.
            return 2;
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getGroupInfo(groupPosition).animating ? 1 : 0;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            GroupInfo info = getGroupInfo(groupPosition);
            if (!info.animating) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            DummyView dummy = convertView instanceof DummyView ? (DummyView) convertView : new DummyView(parent.getContext());
            int state = info.expanding ? STATE_EXPANDING : STATE_COLLAPSING;
            // A recycled dummy already in this state is returned as is, so repeated getChildView
            // calls during layout do not restart the animation.
            if (dummy.getTag().equals(state)) {
                return dummy;
            }
            dummy.removeAllViews();
            // Rows are measured at the list's exact width with no height limit to get their
            // natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int count = getRealChildrenCount(groupPosition);
            info.dummyHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getRealChildView(groupPosition, i, i == count - 1, null, dummy);
                child.measure(widthSpec, heightSpec);
                info.dummyHeight += child.getMeasuredHeight();
                dummy.addView(child);
            }
            dummy.setTag(state);
            Animation animation;
            if (info.expanding) {
                animation = new HeightAnimation(dummy, 0, info.dummyHeight);
                animation.setAnimationListener(new com.ralbemex.ui.ExpandAnimationListener(this, groupPosition, dummy));
            } else {
                animation = new HeightAnimation(dummy, info.dummyHeight, 0);
                animation.setAnimationListener(new CollapseAnimationListener(this, groupPosition, (ExpandableListView) parent, info, dummy));
            }
            // The start height is set before the animation begins, so an expanding group does not
            // show its full rows for a frame.
            dummy.getLayoutParams().height = info.expanding ? 0 : info.dummyHeight;
            dummy.startAnimation(animation);
            return dummy;
        }
    }
}
