package com.lanritra.basicprj.utils;

import android.webkit.WebSettings;

import com.norlatro.layout.util.WebSettingsUtils;

/**
 * WebView设置，沿用 MixSDK 的 WebSettingsUtils
 */
public class WebViewUtil extends WebSettingsUtils {

    /**
     * 固定字体缩放（100）并开启JS
     */
    public static void applyTextZoomSettings(WebSettings settings) {
        initWebSettings(settings);
    }
}
