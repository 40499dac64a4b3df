package com.ralbemex.ui;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

/**
 * Runs after a group's collapse animation. The real collapse waits until now so the rows stay
 * visible while they animate.
 */
class CollapseAnimationListener implements Animation.AnimationListener {

    final AnimatedExpandableListView.a_2 adapter;
    final int position;
    final ExpandableListView listView;
    final AnimatedExpandableListView.d expandState;
    final AnimatedExpandableListView.b_2 groupView;

    CollapseAnimationListener(AnimatedExpandableListView.a_2 adapter, int position, ExpandableListView listView,
                                     AnimatedExpandableListView.d expandState, AnimatedExpandableListView.b_2 groupView) {
        this.adapter = adapter;
        this.position = position;
        this.listView = listView;
        this.expandState = expandState;
        this.groupView = groupView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.d(position);
        // Runs before notifyDataSetChanged so the adapter rebuilds with the group already closed.
        listView.collapseGroup(position);
        adapter.notifyDataSetChanged();
        // Sets the field d to -1 on the shared state object.
        expandState.d = -1;
        groupView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
