package com.norlatro.layout.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * SDK 内网页的 WebSettings 配置与缓存清理
 */
public class WebSettingsUtils {

    /**
     * 通用配置：开启 JS、DOM 存储，自适应屏幕，混合内容用兼容模式
     */
    public static void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public static void initSettings(WebSettings settings) { initWebSettings(settings); }
    public static void configure(WebSettings settings) { initWebSettings(settings); }
    public static void applySettings(WebSettings settings) { initWebSettings(settings); }
    public static void applyDefaultSettings(WebSettings settings) { initWebSettings(settings); }

    /**
     * 切换账号后清除网页缓存：Cookie、Web 存储，传入 WebView 时同时清除其缓存
     */
    public static void clearWebCache(Context context, WebView webView) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    public static void clearWebSettings(Context context, WebView webView) { clearWebCache(context, webView); }
}
