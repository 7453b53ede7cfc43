package com.norlatro.layout.dialog.beforelogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.dranolix.webshell.AppRun;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a page's script does in the app's WebViews (Robolectric runs none), as the device's {@code js} command does:
 * the captcha page of VaptchaDialog is fetched from the URL the dialog loaded and its buttons' calls to
 * {@code vaptchaInterface.signal} are made; other pages' calls to their JavaScript interface objects likewise.
 */
final class PageScript {

    private PageScript() {
    }

    /** The user solves the captcha: the token the page handed out is passed to the app. */
    static void passCaptcha(Dialog vaptcha) throws Exception {
        WebView web = (WebView) AppRun.view(vaptcha, "mixsdk_vaptcha_web");
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher token = Pattern.compile("data-token=\"([^\"]+)\"").matcher(page);
        if (!token.find()) {
            throw new AssertionError("no captcha token in " + page);
        }
        js(web, "vaptchaInterface", "signal", "{\"signal\":\"pass\",\"data\":\"" + token.group(1) + "\"}");
    }

    /** The user closes the captcha with the page's cancel button. */
    static void cancelCaptcha(Dialog vaptcha) throws Exception {
        js((WebView) AppRun.view(vaptcha, "mixsdk_vaptcha_web"), "vaptchaInterface", "signal", "{\"signal\":\"cancel\",\"data\":\"\"}");
    }

    /** A page script's call {@code window.<name>.<method>(args)} (String arguments), made on a JavaBridge thread. */
    static void js(WebView web, String name, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        Thread thread = new Thread(() -> {
            try {
                call.invoke(bridge, (Object[]) args);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        thread.start();
        thread.join(10000);
        AppRun.until(() -> false, 200);
    }
}
