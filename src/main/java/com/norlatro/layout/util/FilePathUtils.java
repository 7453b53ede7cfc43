package com.norlatro.layout.util;

import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

/**
 * 网页链接解析（与 OverrideUrlImpl 的处理相同）
 */
public class FilePathUtils {

    /**
     * 链接的协议加主机，如 https://www.example.com（用作 Referer）
     */
    public static String extractHostUrl(String url) { return OverrideUrlImpl.getHostName(url); }

    /**
     * 是否为拉起支付宝的链接（platformapi/startapp）
     */
    public static boolean isAlipayStartApp(String url) { return OverrideUrlImpl.parseScheme(url); }
}
