/*
 * Drives the delete of one record row around the shared slide animation. When the animation
 * starts, the row's swipe item is closed. When it ends, the record is marked deleted, removed from
 * the record adapter at the position captured at bind time, the list is refreshed and the month
 * adapter's delete listener is told. All of this happens only if that listener is set.
 */
package com.ralbemex.adapter;

import android.view.animation.Animation;

import com.ralbemex.ui.SwipeListView;

class DeleteAnimationListener implements Animation.AnimationListener
{
    final RecordDeleteClickListener host;

    DeleteAnimationListener(RecordDeleteClickListener host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The cast needs the row's direct parent to be a SwipeListView.
        SwipeListView swipeListView = (SwipeListView) host.holder.getRootView().getParent();
        swipeListView.closeItem(host.holder.getRootView());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With no delete listener, the row slides out but the record stays in the list.
        if (host.adapter.parentAdapter.monthAdapter.deleteListener != null) {
            host.record.setIsDelete(1);
            host.adapter.items.remove(host.position);
            host.adapter.notifyDataSetChanged();
            host.adapter.parentAdapter.monthAdapter.deleteListener.onRecordDeleted(host.record);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
