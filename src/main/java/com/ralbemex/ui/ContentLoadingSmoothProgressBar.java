package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ContentLoadingSmoothProgressBar extends SmoothProgressBar {

    // Minimum time to show the progress bar once displayed
    private static final long MIN_SHOW_TIME = 500;
    // Delay before the show callback runs
    private static final long MIN_DELAY = 500;

    /**
     * -1 means no start time is recorded; DelayedShowRunnable records it when the bar shows.
     */
    long startTime = -1;
    boolean hidePending = false;
    boolean showPending = false;
    boolean stopRequested = false;

    private final Runnable hideRunnable = new HideProgressBarRunnable(this);
    private final Runnable showRunnable = new DelayedShowRunnable(this);

    public ContentLoadingSmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ContentLoadingSmoothProgressBar(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drop callbacks queued under a previous attachment so they cannot fire after a re-attach.
        removePendingCallbacks();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removePendingCallbacks();
    }

    private void removePendingCallbacks() {
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        hidePending = false;
        showPending = false;
    }

    /**
     * Hide the progress view. If it has a recorded start time and has been
     * shown for less than the minimum show time, hiding is delayed until that
     * time has passed. A pending delayed show is cancelled.
     */
    public void hide() {
        stopRequested = true;
        removeCallbacks(showRunnable);
        showPending = false;
        long diff = System.currentTimeMillis() - startTime;
        if (diff >= MIN_SHOW_TIME || startTime == -1) {
            // Shown long enough, or no start time recorded yet
            setVisibility(View.GONE);
        } else {
            // Shown, but not long enough: hide it once the minimum
            // show time has passed.
            if (!hidePending) {
                hidePending = true;
                // Wait only the remainder, e.g. shown 200 ms, so hide after 300 ms more;
                // hidePending stops duplicate posts.
                postDelayed(hideRunnable, MIN_SHOW_TIME - diff);
            }
        }
    }

    /**
     * Make the progress view visible, cancel a pending hide and schedule
     * the delayed show callback.
     */
    public void show() {
        // Reset the start time.
        startTime = -1;
        stopRequested = false;
        setVisibility(View.VISIBLE);
        removeCallbacks(hideRunnable);
        hidePending = false;
        // showPending stays set until DelayedShowRunnable runs or hide() cancels it, so repeated
        // show() calls post the delayed callback once.
        if (!showPending) {
            showPending = true;
            postDelayed(showRunnable, MIN_DELAY);
        }
    }

}
