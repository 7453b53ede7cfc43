/*
 * Replaces a failed page with a bundled HTML error page; onErrorPage remembers the failed URL so
 * that getReloadURL can hand it back when the caller wants to retry.
 */
package com.norlatro.layout.widget.webview.impl;

import android.content.Context;
import android.webkit.WebView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;

public class ErrorPageImpl implements ErrorInterceptor {

    /**
     * Last URL that failed to load; null until onErrorPage has run once.
     */
    private String reloadUrl;
    private Context context;

    public ErrorPageImpl(Context context) {
        this.context = context;
    }

    public String getReloadURL() {
        return reloadUrl;
    }

    @Override
    public void onErrorPage(WebView view, String url) {
        reloadUrl = url;
        view.loadUrl("about:blank");
        // The asset path is resolved through the resource loader and then loaded as a URL in the
        // same view.
        String errorURL = ReflectResource.getInstance(context).getAssetsFilePath("NorlaTroWebError.html");
        view.loadUrl(errorURL);
    }
}
