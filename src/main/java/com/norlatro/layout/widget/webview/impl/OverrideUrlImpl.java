/*
 * Decides where each link the WebView tries to open goes. .apk URLs and several app schemes are
 * handed to other apps through intents, http and https URLs are loaded in the same view with a
 * Referer header, and any other scheme is dropped. The referer comes from the constructor or, when
 * that is empty, from the first URL seen. shouldOverrideUrlLoading returns true on every path, so
 * the WebView never loads a URL on its own.
 */
package com.norlatro.layout.widget.webview.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.raldanor.log.Logger;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.widget.webview.interceptor.OverrideUrlInterceptor;

import java.net.URL;
import java.util.HashMap;

public class OverrideUrlImpl implements OverrideUrlInterceptor {

    /**
     * Referer header value; it is filled only while empty, so once it is set it stays fixed.
     */
    private String referer;
    private final Activity activity;

    public OverrideUrlImpl(Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    public static String getHostName(String url) {
        String hostname = url;
        try {
            URL u = new URL(url);
            hostname = u.getHost();
            String proto = null;
            int index = url.indexOf("://");
            if (index != -1) {
                proto = url.substring(0, index + 3);
            }
            hostname = proto + hostname;
        } catch (Exception e) {
        }
        return hostname;
    }

    public static boolean parseScheme(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > 23) {
                if (url.toLowerCase().contains("platformapi") && url.toLowerCase().contains("startapp")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty referer is filled from the first URL and kept from then on.
        if (TextUtils.isEmpty(referer)) {
            referer = getHostName(url);
        }

        // This check comes first, so an https link ending in ".apk" goes to ACTION_VIEW instead of
        // loading in the view.
        if (url.endsWith(".apk")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {

            }
        } else if (url.contains("weixin://")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // Starting the activity fails when no app handles the scheme, and the user then
                // sees a toast asking them to install that app.
                ToastUtils.show("(MixSDK)请先安装微信");
            }
        } else if (parseScheme(url)) {
            try {
                // URI_INTENT_SCHEME parses "intent:" URLs into a full Intent. Clearing the
                // component and selector and adding BROWSABLE drops any explicit target named in
                // the URL, leaving only activities that accept browsable links.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("(MixSDK)请先安装支付宝");
            }
        } else if (url.startsWith("mqqwpa://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show("(MixSDK)请先安装qq");
            }
        } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            HashMap<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", referer);
            // Loading in the same view with extra headers is how the Referer is attached.
            view.loadUrl(url, extraHeaders);
        } else {
            // Any other scheme, such as "tel:", is only logged.
            Logger.i("拦截非正常网络协议，否则会显示异常！");
        }
        return true;
    }
}
