package com.dranolix.gamesdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 协议页面使用的 WebView
 */
public class YLWebView extends WebView {

    public YLWebView(Context context) {
        super(context);
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
