/*
 * Finishes a group's expand animation. At its end, the adapter stops animating the group and
 * refreshes, and the dummy view's tag is reset to 0. Unlike the collapse listener, it leaves the
 * group state and the dummy height alone.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener {

    final AnimatedExpandableListView.AnimatedExpandableListAdapter adapter;
    final int position;
    final AnimatedExpandableListView.DummyView groupView;

    ExpandAnimationListener(AnimatedExpandableListView.AnimatedExpandableListAdapter adapter, int position, AnimatedExpandableListView.DummyView groupView) {
        this.adapter = adapter;
        this.position = position;
        this.groupView = groupView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(position);
        adapter.notifyDataSetChanged();
        groupView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }



}
