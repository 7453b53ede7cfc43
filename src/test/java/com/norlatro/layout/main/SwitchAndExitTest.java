package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.dialog.afterlogin.ExitGameDialog;
import com.norlatro.layout.dialog.afterlogin.LogoutDialog;
import com.norlatro.layout.dialog.beforelogin.LoggingInDialog;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Switch account from the personal centre (LogoutDialog) and from the game page (logout()): the page is dropped and
 * the login comes again; exit on back (ExitGameDialog with its advert) ends the game.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndExitTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    @SuppressWarnings("removal")
    public void switchDropsThePageAndBackExits() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        Activity window = AppRun.openFloatWindow(main);
        AppRun.view(window, "mixsdk_btn_logout").performClick();
        AppRun.view(AppRun.dialog(LogoutDialog.class), "mixsdk_tv_continue").performClick();
        assertTrue(MixSDK.isLogin());
        AppRun.view(window, "mixsdk_btn_logout").performClick();
        AppRun.view(AppRun.dialog(LogoutDialog.class), "mixsdk_tv_exit").performClick();
        assertFalse(MixSDK.isLogin());
        assertTrue(window.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.layout_web).getVisibility());
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.layout_web)).getChildCount()); // the page is dropped
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(window);
        AppRun.until(() -> "请先登录".equals(AppRun.toast()), 3000); // a stay report of no session would be answered so
        assertTrue(AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000));

        // the page's logout(): dropped, then the automatic login of the last account brings it back
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        assertTrue(AppRun.until(AppRun::requestsAnswered, 5000));
        AppRun.page(main).logout();
        AppRun.until(() -> AppRun.dialog(LoggingInDialog.class) != null, 5000);
        assertEquals(View.GONE, main.findViewById(R.id.layout_web).getVisibility());
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 10000));
        assertEquals("test001", com.norlatro.layout.database.SessionCache.getUserInfo().getUserName());

        // back: the exit dialog with its advert; continue stays, exit ends the game
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog exit = AppRun.dialog(ExitGameDialog.class);
        assertTrue(AppRun.until(() -> AppRun.view(exit, "mixsdk_iv_gif_logout_ad").getVisibility() == View.VISIBLE, 5000));
        AppRun.view(exit, "mixsdk_tv_continue").performClick();
        assertFalse(exit.isShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppRun.NoExit noExit = new AppRun.NoExit();
        System.setSecurityManager(noExit);
        try {
            AppRun.view(AppRun.dialog(ExitGameDialog.class), "mixsdk_tv_exit").performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), noExit.status);
        assertTrue(main.isFinishing());
        assertFalse(MixSDK.isLogin());
    }
}
