/*
 * An Animation that drives a SaleLoadingDrawable's moveOffset, tailOffset and extraTextSize
 * through one cycle and invalidates the drawable each frame. The drawable's progress holds the
 * previous frame's interpolated time. Each frame adds only the difference in interpolator output
 * between that time and the current one, so these fields are shared state the drawable reads when
 * it draws.
 */
package com.ralbemex.ui;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.ralbemex.util.CommonUtils;

class SlideAnimation extends Animation {
    final Interpolator outInterpolator;
    final Interpolator inInterpolator;
    final SaleLoadingDrawable owner;

    SlideAnimation(SaleLoadingDrawable drawable, Interpolator inInterpolator, Interpolator outInterpolator)
    {
        owner = drawable;
        this.inInterpolator = inInterpolator;
        this.outInterpolator = outInterpolator;
    }

    // One 1200 ms cycle in four 300 ms phases; each frame applies only the change since the previous frame.
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        float elapsed = 1200F * interpolatedTime;
        // This assumes progress already holds the previous frame's time, so it must be 0 when a
        // cycle starts for the first deltas to begin from zero.
        float lastElapsed = 1200F * owner.progress;
        if(elapsed <= 300F)
        {
            // Phase one moves moveOffset forward by a total of letterSize through inInterpolator.
            // For example, going from 150 ms to 300 ms adds (f(1) - f(0.5)) * letterSize.
            owner.moveOffset = owner.moveOffset + (inInterpolator.getInterpolation(elapsed / 300F) - inInterpolator.getInterpolation(lastElapsed / 300F)) * owner.letterSize;
        } else
        if(elapsed <= 600F)
        {
            // Pinned to letterSize because frames rarely land exactly on 300 ms, so phase one's
            // deltas may stop short.
            owner.moveOffset = owner.letterSize;
            float step = (elapsed - 300F) / 300F;
            float lastStep = (lastElapsed - 300F) / 300F;
            owner.tailOffset = owner.tailOffset + (inInterpolator.getInterpolation(step) - inInterpolator.getInterpolation(lastStep)) * owner.letterSize;
            float maxTextOffset = CommonUtils.dpToPx(owner.view.getContext(), 6F);
            // extraTextSize is a float, so frame deltas below one pixel still add up to 6 dp.
            owner.extraTextSize = owner.extraTextSize + (inInterpolator.getInterpolation(step) - inInterpolator.getInterpolation(lastStep)) * maxTextOffset;
        } else
        if(elapsed <= 900F)
        {
            // Phase three undoes phase two. tailOffset shrinks through outInterpolator, while
            // extraTextSize shrinks through inInterpolator by up to the same 6 dp.
            float step = (elapsed - 300F - 300F) / 300F;
            float lastStep = (lastElapsed - 300F - 300F) / 300F;
            owner.tailOffset = owner.tailOffset - (outInterpolator.getInterpolation(step) - outInterpolator.getInterpolation(lastStep)) * owner.letterSize;
            float maxTextOffset = CommonUtils.dpToPx(owner.view.getContext(), 6F);
            owner.extraTextSize = owner.extraTextSize - (inInterpolator.getInterpolation(step) - inInterpolator.getInterpolation(lastStep)) * maxTextOffset;
        } else
        if(elapsed <= 1200F)
        {
            // Phase four fixes tailOffset at letterSize and pulls moveOffset back by up to
            // letterSize through outInterpolator.
            owner.tailOffset = owner.letterSize;
            owner.moveOffset = owner.moveOffset - (outInterpolator.getInterpolation((elapsed - 300F - 300F - 300F) / 300F) - outInterpolator.getInterpolation((lastElapsed - 300F - 300F - 300F) / 300F)) * owner.letterSize;
        }
        // Saved only after the branch, so the next frame's deltas are measured from this frame.
        owner.progress = interpolatedTime;
        owner.invalidateSelf();
    }
}
