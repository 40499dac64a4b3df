package com.ralbemex.tool;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the web page's progress bar once the page has loaded.
 */
class WebChromeClientImpl extends WebChromeClient {

    final WebActivity activity;

    WebChromeClientImpl(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100. The bar hides each time a page reaches 100.
        if (newProgress >= 100) {
            activity.progressBar.hide();
        }
    }
}
