package com.ralbemex.tool;

/**
 * The page's "go back", run on the main thread: back in the history, or closes at its start.
 */
class GoBackRunnable implements Runnable {

    final WebActivity activity;

    GoBackRunnable(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no history left, the activity closes instead of staying on the first page.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
