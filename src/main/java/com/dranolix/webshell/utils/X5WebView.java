package com.dranolix.webshell.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * 游戏页面所用的 WebView（系统 WebView，不依赖腾讯 X5 内核）
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}
