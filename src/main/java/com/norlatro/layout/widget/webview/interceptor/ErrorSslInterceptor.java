package com.norlatro.layout.widget.webview.interceptor;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * SSL证书错误
 */
public interface ErrorSslInterceptor {

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
