package com.ralbemex.ui;

import android.view.View;

/**
 * Hides the bar and resets its fields b and a to false and -1.
 */
class HideProgressBarRunnable implements Runnable {

    final ContentLoadingSmoothProgressBar progressBar;

    HideProgressBarRunnable(ContentLoadingSmoothProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        progressBar.b = false;
        progressBar.a = -1;
        progressBar.setVisibility(View.GONE);
    }
}
