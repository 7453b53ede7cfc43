package com.norlatro.layout.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.database.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.List;

/** H5 tabs of the float window: the pages with the token, the input box and picture selection they use, the stay reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class H5TabsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void zonePageUsesTheInputBoxAndPicturesThenReportsTheStay() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        FragmentActivity window = (FragmentActivity) AppRun.startFloatWindow(main, "2", "4", "8");
        String token = "&token=" + SessionCache.getUserInfo().getToken();
        ShadowWebView zone = Shadows.shadowOf(page(window, 0));
        assertEquals(StubServer.baseUrl() + "page/zone.html?from=float" + token, zone.getLastLoadedUrl());
        assertEquals(StubServer.baseUrl() + "page/mall.html?from=float" + token, Shadows.shadowOf(page(window, 1)).getLastLoadedUrl());
        assertEquals(StubServer.baseUrl() + "page/event.html", Shadows.shadowOf(page(window, 2)).getLastLoadedUrl());

        Object bridge = zone.getJavascriptInterface("obj");
        Method showInputView = bridge.getClass().getMethod("showInputView", boolean.class);
        showInputView.setAccessible(true);
        showInputView.invoke(bridge, true);
        AppRun.until(() -> AppRun.view(window, "mixsdk_float_layout_input") != null, 2000);
        ShadowToast.reset();
        AppRun.view(window, "mixsdk_float_layout_tv_msg_detail_send").performClick();
        assertEquals("(MixSDK)请输入内容", AppRun.toast());
        ((TextView) AppRun.view(window, "mixsdk_float_layout_et_msg_detail_input")).setText("求组队");
        AppRun.view(window, "mixsdk_float_layout_tv_msg_detail_send").performClick();
        assertEquals("javascript:onInputSend(\"求组队\")", zone.getLastLoadedUrl());

        Uri[][] picked = new Uri[1][];
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            public int getMode() {
                return MODE_OPEN;
            }
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }
            public boolean isCaptureEnabled() {
                return false;
            }
            public CharSequence getTitle() {
                return null;
            }
            public String getFilenameHint() {
                return null;
            }
        };
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        zone.getWebChromeClient().onShowFileChooser(page(window, 0), callback, params);
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(window).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(window).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);

        AppRun.until(() -> false, 1500);
        ((Float$TransPluginActivity) window).setIndexSelected(1);
        AppRun.until(() -> !StubServer.state().reports("CLICK_OL_TIME_COLLECTION").isEmpty(), 5000);
        List<JsonObject> stays = StubServer.state().reports("CLICK_OL_TIME_COLLECTION");
        assertEquals("1", stays.get(0).get("type").getAsString());
        assertTrue(Integer.parseInt(stays.get(0).get("browseTime").getAsString()) >= 1);
        AppRun.until(() -> false, 1500);
        ((Float$TransPluginActivity) window).setIndexSelected(2); // leaving the points mall
        AppRun.until(() -> StubServer.state().reports("CLICK_OL_TIME_COLLECTION").size() > 1, 5000);
        assertEquals("5", StubServer.state().reports("CLICK_OL_TIME_COLLECTION").get(1).get("type").getAsString());
    }

    /** The web view of the float window's tab at that index. */
    private static WebView page(FragmentActivity window, int tab) {
        View pager = AppRun.view(window, "mixsdk_float_view_pager");
        for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) pager).getChildAt(i);
            if (child == window.getSupportFragmentManager().getFragments().get(tab).getView()) {
                return (WebView) AppRun.view(child, "mixsdk_common_web");
            }
        }
        return null;
    }
}
