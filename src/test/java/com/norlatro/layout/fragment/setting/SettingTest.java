package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.dialog.beforelogin.HotUpdateDialog;
import com.norlatro.layout.fragment.personal.PrivacyWebFragment;
import com.norlatro.layout.fragment.personal.UserAgreementWebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings of the float window: the agreement pages and their red dots, clear cache, the version check. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void agreementsCacheAndVersion() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        Float$TransPluginActivity window = (Float$TransPluginActivity) AppRun.openFloatWindow(main);
        tap(window, "mixsdk_rlay_item_setting");
        assertNotNull(AppRun.view(window, "mixsdk_right_redpoint_agreement")); // not read yet
        assertNotNull(AppRun.view(window, "mixsdk_right_redpoint_privacy"));

        tap(window, "mixsdk_rlay_item_agreement");
        UserAgreementWebFragment user = AppRun.fragment(window, UserAgreementWebFragment.class);
        assertEquals(StubServer.baseUrl() + "agreement/user.html", shadowOf(find(user.getView())).getLastLoadedUrl());
        window.goChildFragmentBack();
        AppRun.until(() -> false, 1000);
        tap(window, "mixsdk_rlay_item_privacy");
        PrivacyWebFragment privacy = AppRun.fragment(window, PrivacyWebFragment.class);
        assertEquals(StubServer.baseUrl() + "agreement/privacy.html", shadowOf(find(privacy.getView())).getLastLoadedUrl());
        window.goChildFragmentBack();
        AppRun.until(() -> false, 500);
        assertNull(AppRun.view(window, "mixsdk_right_redpoint_agreement"));
        assertNull(AppRun.view(window, "mixsdk_right_redpoint_privacy"));
        assertEquals(2, StubServer.state().reports("SET_RED_DOT_DATA").size()); // read: the server keeps them so

        tap(window, "mixsdk_rlay_item_clear_cache");
        assertEquals("(MixSDK)清除成功", AppRun.toast());
        assertEquals("0M", AppRun.text(window, "mixsdk_tv_sdk_cache_size_clear_cache"));

        tap(window, "mixsdk_rlay_item_version");
        assertEquals("当前已是最新版本", AppRun.toast());
        StubServer.data().setMixPatch("1.1", false);
        tap(window, "mixsdk_rlay_item_version");
        assertNotNull(AppRun.dialog(HotUpdateDialog.class));
    }

    private static void tap(Activity window, String idName) throws Exception {
        AppRun.until(() -> AppRun.view(window, idName) != null, 5000);
        AppRun.view(window, idName).performClick();
        AppRun.until(() -> false, 1000);
    }

    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
