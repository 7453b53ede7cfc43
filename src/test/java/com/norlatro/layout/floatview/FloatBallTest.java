package com.norlatro.layout.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

/** The float ball after login: overlay permission, shown on resume and hidden on pause, its window's tabs and red dots. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void ballOpensTheFloatWindowWhoseRedDotsTheServerKeeps() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        AppRun.until(() -> AppRun.floatView(LogoFloatView.class) != null, 2000);
        assertNull(AppRun.floatView(LogoFloatView.class)); // no overlay permission yet

        Activity window = AppRun.openFloatWindow(main);
        assertTrue(window instanceof Float$TransPluginActivity);
        assertNull(AppRun.floatView(LogoFloatView.class)); // the window hides the ball
        ViewGroup tabs = (ViewGroup) AppRun.view(window, "mixsdk_float_main_menuitem_body");
        assertEquals("个人中心", tabText(tabs, 0));
        assertEquals("资讯", tabText(tabs, 1));
        assertEquals(View.VISIBLE, redDot(tabs, 1).getVisibility());
        assertEquals("4", StubServer.state().reports("CLICK_DATA_COLLECTION").get(0).get("type").getAsString());

        tabs.getChildAt(1).performClick();
        AppRun.until(() -> !StubServer.state().reports("SET_RED_DOT_DATA").isEmpty(), 5000);
        assertEquals(View.GONE, redDot(tabs, 1).getVisibility());
        assertEquals("1", StubServer.state().reports("SET_RED_DOT_DATA").get(0).get("dotType").getAsString());

        // back to the game: the ball shows again (on resume) and goes on pause
        ((Float$TransPluginActivity) window).cancelActivity();
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnResume(main);
        assertTrue(AppRun.until(() -> AppRun.floatView(LogoFloatView.class) != null, 5000));
        phone.callActivityOnPause(main);
        assertTrue(AppRun.until(() -> AppRun.floatView(LogoFloatView.class) == null, 2000));
        phone.callActivityOnResume(main);
        AppRun.until(() -> AppRun.floatView(LogoFloatView.class) != null && AppRun.view(main, "mixsdk_tv_logo_center_hint") == null, 5000);
        AppRun.until(() -> false, 1000);
        AppRun.touch(AppRun.floatView(LogoFloatView.class));
        Activity again = AppRun.startNext();
        assertNotNull(again);
        AppRun.until(() -> false, 500);
        ViewGroup tabsAgain = (ViewGroup) AppRun.view(again, "mixsdk_float_main_menuitem_body");
        assertEquals(View.VISIBLE, redDot(tabsAgain, 0).getVisibility());
        assertEquals(View.GONE, redDot(tabsAgain, 1).getVisibility()); // seen: the server keeps it off
    }

    private static String tabText(ViewGroup tabs, int index) {
        return ((android.widget.TextView) find(tabs.getChildAt(index), "mixsdk_adapter_item_name")).getText().toString();
    }

    private static View redDot(ViewGroup tabs, int index) {
        return find(tabs.getChildAt(index), "mixsdk_adapter_item_redpoint");
    }

    private static View find(View root, String idName) {
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }
}
