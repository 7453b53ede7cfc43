package com.norlatro.layout.widget.webview.interceptor;

/**
 * 页面标题
 */
public interface TitleInterceptor {

    void setTitle(String title);
}
