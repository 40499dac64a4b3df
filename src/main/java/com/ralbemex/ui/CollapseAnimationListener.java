/*
 * Finishes a group's collapse animation. When the animation ends, it tells the adapter to stop
 * animating that group, collapses the group in the real list, refreshes the adapter and resets the
 * stored state for the animated group. The start and repeat callbacks do nothing.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class CollapseAnimationListener implements Animation.AnimationListener {

    final AnimatedExpandableListView.AnimatedExpandableListAdapter adapter;
    final int position;
    final ExpandableListView listView;
    final AnimatedExpandableListView.GroupInfo expandState;
    final AnimatedExpandableListView.DummyView groupView;

    CollapseAnimationListener(AnimatedExpandableListView.AnimatedExpandableListAdapter adapter, int position, ExpandableListView listView,
                                     AnimatedExpandableListView.GroupInfo expandState, AnimatedExpandableListView.DummyView groupView) {
        this.adapter = adapter;
        this.position = position;
        this.listView = listView;
        this.expandState = expandState;
        this.groupView = groupView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The adapter's animation state for the group is ended first, then the group is collapsed,
        // and only then is the list refreshed. The redraw therefore sees both changes together.
        adapter.stopAnimation(position);
        listView.collapseGroup(position);
        adapter.notifyDataSetChanged();
        // Marks the dummy height as not measured.
        expandState.dummyHeight = -1;
        // Tag 0 is written to the dummy view once the animation is over; the expand listener does
        // the same.
        groupView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
