package com.ralbemex.ui;

import android.view.View;

/**
 * Shows the bar once the show delay has passed, unless a hide came first, and records when.
 */
class DelayedShowRunnable implements Runnable {

    final ContentLoadingSmoothProgressBar progressBar;

    DelayedShowRunnable(ContentLoadingSmoothProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // The pending flag clears even when a stop came first; the start time is set only when the
        // bar actually becomes visible.
        progressBar.showPending = false;
        if (!progressBar.stopRequested) {
            progressBar.startTime = System.currentTimeMillis();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
