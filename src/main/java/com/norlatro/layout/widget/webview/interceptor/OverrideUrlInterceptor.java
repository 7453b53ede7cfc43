package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebView;

/**
 * 拦截页面跳转
 */
public interface OverrideUrlInterceptor {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
