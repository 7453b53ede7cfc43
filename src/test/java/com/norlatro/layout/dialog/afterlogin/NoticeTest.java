package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonParser;
import com.norlatro.layout.floatview.TopWarnFloatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

/** After login: the notices (read once they stayed open), the top banner (swiped away), the message centre. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().json().addProperty("topProclamation", "今晚23:00停服维护，预计1小时");
        StubServer.data().array("bannedMessages").add(JsonParser.parseString("{\"userName\":\"h17note01\","
                + "\"gameName\":\"DeepMix H5\",\"areaClothing\":\"一区\",\"roleName\":\"勇者\",\"bannedStatus\":\"1\","
                + "\"externalReasons\":\"使用外挂\",\"add_time\":\"2024-05-01 10:00:00\",\"bannedTime\":\"2024-05-08 10:00:00\"}"));
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void noticesBannerAndMessages() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the phone allowed the overlay before
        ShadowView.setUseRealViewAnimations(true); // Robolectric's own runner cannot animate a window's root view
        StubServer.data().addAccount("h17note01", "pass1234", "13722223333");
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "h17note01", "pass1234"));

        // the notice: its page, marked read after noticeReadSecond (5) seconds
        assertTrue(AppRun.until(() -> AppRun.dialog(NoticeListDialog.class) != null, 5000));
        Dialog notices = AppRun.dialog(NoticeListDialog.class);
        WebView page = find(notices.getWindow().getDecorView(), WebView.class);
        assertEquals(StubServer.baseUrl() + "page/notice-1.html", shadowOf(page).getLastLoadedUrl());
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertTrue(AppRun.until(() -> !StubServer.state().reports("READ_NOTICE").isEmpty(), 5000));
        assertEquals("1", StubServer.state().reports("READ_NOTICE").get(0).get("noticeId").getAsString());
        AppRun.view(notices, "mixsdk_iv_notice_close").performClick();

        // the top banner, swiped up
        assertTrue(AppRun.until(() -> AppRun.floatView(TopWarnFloatView.class) != null, 5000));
        TopWarnFloatView banner = AppRun.floatView(TopWarnFloatView.class);
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 40, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 0, 0));
        assertTrue(AppRun.until(() -> AppRun.floatView(TopWarnFloatView.class) == null, 2000));

        // the message centre: the account's ban message (and the red dot that tells of it)
        AppRun.until(() -> false, 1000);
        AppRun.touch(AppRun.floatView(com.norlatro.layout.floatview.LogoFloatView.class));
        Activity window = AppRun.startNext();
        AppRun.until(() -> AppRun.view(window, "mixsdk_listitem_right_redpoint_xxzx") != null, 5000);
        assertNotNull(AppRun.view(window, "mixsdk_listitem_right_redpoint_xxzx"));
        AppRun.view(window, "mixsdk_rlay_item_message_center").performClick();
        assertTrue(AppRun.until(() -> AppRun.view(window, "mixsdk_message_center_list") != null
                && ((ListView) AppRun.view(window, "mixsdk_message_center_list")).getAdapter() != null
                && ((ListView) AppRun.view(window, "mixsdk_message_center_list")).getAdapter().getCount() > 0, 5000));
        ListView list = (ListView) AppRun.view(window, "mixsdk_message_center_list");
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("使用外挂"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
