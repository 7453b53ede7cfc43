/*
 * Shows a loading view while a page loads: it becomes visible when a page starts, and is hidden
 * when the page finishes or progress reaches 100, whichever comes first.
 */
package com.norlatro.layout.widget.webview.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;

public class LoadingViewImpl implements StatusInterceptor {

    /**
     * Indicator view; its visibility is the only state changed here.
     */
    private final View view;

    public LoadingViewImpl(View view) {
        this.view = view;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress below 100 leaves the view as it is.
        if (newProgress >= 100) {
            this.view.setVisibility(View.GONE);
        }
    }
}
