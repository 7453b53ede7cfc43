package com.norlatro.layout.widget.webview.interceptor;

import android.os.Message;
import android.webkit.WebView;

/**
 * 页面新窗口
 */
public interface WindowInterceptor {

    void onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

    void onCloseWindow(WebView window);
}
