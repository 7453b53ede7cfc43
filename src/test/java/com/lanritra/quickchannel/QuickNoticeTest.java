package com.lanritra.quickchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.lanritra.basicprj.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The csdk's notice dialog in the quick build: a notice to show before login holds the login until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class QuickNoticeTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().array("notices").get(0).getAsJsonObject().addProperty("showWhere", 2);
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void noticeBeforeLoginShowsThePageThenLetsTheLoginGoOn() throws Exception {
        MainActivity main = AppRun.quickAuth();
        assertTrue(AppRun.until(() -> AppRun.dialog(NoticeDialog.class) != null, 20000));
        Dialog notice = AppRun.dialog(NoticeDialog.class);
        assertEquals("游戏公告", AppRun.text(notice, "ylcsdk_title"));
        WebView page = (WebView) AppRun.view(notice, "ylcsdk_webview");
        assertEquals(AppRun.serverUrl() + "page/notice-1.html", Shadows.shadowOf(page).getLastLoadedUrl());
        AppRun.until(() -> false, 1000);
        assertFalse(OUniApi.isLogin());

        AppRun.view(notice, "ylcsdk_back").performClick();
        AppRun.quickSignIn("player1", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        assertNull(AppRun.dialog(NoticeDialog.class));
    }
}
