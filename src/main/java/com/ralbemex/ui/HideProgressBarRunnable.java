package com.ralbemex.ui;

import android.view.View;

/**
 * Hides the bar and resets hidePending and startTime to false and -1.
 */
class HideProgressBarRunnable implements Runnable {

    final ContentLoadingSmoothProgressBar progressBar;

    HideProgressBarRunnable(ContentLoadingSmoothProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.hidePending = false;
        progressBar.startTime = -1;
        progressBar.setVisibility(View.GONE);
    }
}
