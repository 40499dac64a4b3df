/*
 * Animator listener that sets the animating flag of its AnimatedExpandableListView back to false
 * when the animation it listens to ends.
 */
package com.ralbemex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandEndListener extends AnimatorListenerAdapter
{
    final AnimatedExpandableListView listView;

    ExpandEndListener(AnimatedExpandableListView view)
    {
        listView = view;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        listView.animating = false;
    }
}
