package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.database.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a start with auto login on: the "logging in" dialog's switch-account link, then the saved-account list. */
@RunWith(RobolectricTestRunner.class)
public class LoggingInDialogTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void switchAccountWhileLoggingInThenPickASavedAccount() throws Exception {
        long now = System.currentTimeMillis();
        EarlierRun.loggedIn("test001", "a123456", now - 60000);
        EarlierRun.loggedIn("test002", "b123456", now);
        MainActivity main = AppRun.toLoginDialog();
        Dialog loggingIn = AppRun.dialog(LoggingInDialog.class);
        assertNotNull(loggingIn);
        assertEquals("test002，登录中……", AppRun.text(loggingIn, "mixsdk_logining_tv_account_status"));
        View switchLink = AppRun.view(loggingIn, "mixsdk_logining_tv_switch");
        assertEquals(View.VISIBLE, switchLink.getVisibility());
        switchLink.performClick();
        AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000);
        Dialog login = AppRun.dialog(LoginDialog.class);
        assertEquals("test002", AppRun.text(login, "mixsdk_login_et_account"));
        AppRun.until(() -> false, 3000);
        assertEquals(View.GONE, main.findViewById(R.id.layout_web).getVisibility());

        View select = AppRun.view(login, "mixsdk_login_iv_account_select");
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(
                login.getContext().getResources().getIdentifier("mixsdk_layout_pop_account_lv", "id", login.getContext().getPackageName()));
        assertEquals(2, list.getAdapter().getCount());
        int other = "test001".equals(((UserInfo) list.getAdapter().getItem(0)).getAccount()) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(other, null, list), other, other);
        assertEquals("test001", AppRun.text(login, "mixsdk_login_et_account"));
        assertEquals("a123456", AppRun.text(login, "mixsdk_login_et_passwd"));
        AppRun.view(login, "mixsdk_login_tv_confirm").performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        assertEquals("test001", SessionCache.getUserInfo().getUserName());
    }
}
