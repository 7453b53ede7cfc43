package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebView;

/**
 * 页面加载出错
 */
public interface ErrorInterceptor {

    void onErrorPage(WebView view, String url);
}
