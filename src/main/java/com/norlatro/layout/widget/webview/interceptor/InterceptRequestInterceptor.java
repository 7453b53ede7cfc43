package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 拦截资源请求
 */
public interface InterceptRequestInterceptor {

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
