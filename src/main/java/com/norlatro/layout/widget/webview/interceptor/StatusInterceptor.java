package com.norlatro.layout.widget.webview.interceptor;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面加载状态
 */
public interface StatusInterceptor {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);
}
