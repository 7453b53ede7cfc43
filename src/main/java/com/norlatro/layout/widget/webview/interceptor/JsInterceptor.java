package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

/**
 * 页面JS弹框
 */
public interface JsInterceptor {

    void onJsAlert(WebView view, String url, String message, JsResult result);

    void onJsBeforeUnload(WebView view, String url, String message, JsResult result);

    void onJsConfirm(WebView view, String url, String message, JsResult result);

    void onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
