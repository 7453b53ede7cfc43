package com.norlatro.layout.widget.webview.impl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.norlatro.layout.widget.webview.interceptor.ErrorSslInterceptor;

public class ErrorSslImpl implements ErrorSslInterceptor {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误不继续加载
        handler.cancel();
    }
}
