package com.norlatro.layout.widget.webview.interceptor;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * 页面全屏视图
 */
public interface CustomViewInterceptor {

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
