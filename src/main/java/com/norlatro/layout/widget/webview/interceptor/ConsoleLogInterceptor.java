package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.ConsoleMessage;

/**
 * 页面控制台日志
 */
public interface ConsoleLogInterceptor {

    void onConsoleMessage(ConsoleMessage consoleMessage);
}
