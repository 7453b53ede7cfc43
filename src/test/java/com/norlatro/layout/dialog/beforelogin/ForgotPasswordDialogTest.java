package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.database.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: phone and SMS code, the accounts on that phone, the one to reset, a new password, then logged in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordDialogTest {

    private static final String PHONE = "13700001111";

    @Before
    public void startServer() throws Exception {
        StubServer.data().addAccount("fpuser01", "old111111", PHONE);
        StubServer.data().addAccount("fpuser02", "old222222", PHONE);
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void resetThePasswordOfAnAccountOnThePhoneThenLogIn() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        AppRun.view(AppRun.dialog(LoginDialog.class), "mixsdk_login_tv_forgot").performClick();
        AppRun.until(() -> AppRun.dialog(ForgotPasswordDialog.class) != null, 5000);
        Dialog forgot = AppRun.dialog(ForgotPasswordDialog.class);

        assertEquals("(MixSDK)请输入手机号", click(forgot, "mixsdk_forgot_tv_confirm"));
        type(forgot, "mixsdk_forgot_et_account", PHONE);
        assertEquals("(MixSDK)请输入验证码", click(forgot, "mixsdk_forgot_tv_confirm"));
        click(forgot, "mixsdk_forgot_tv_get_code");
        String code = StubServer.state().smsCode(PHONE);
        assertNotNull(code);
        type(forgot, "mixsdk_forgot_et_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", click(forgot, "mixsdk_forgot_tv_confirm"));

        type(forgot, "mixsdk_forgot_et_code", code);
        AppRun.view(forgot, "mixsdk_forgot_tv_confirm").performClick();
        AppRun.until(() -> AppRun.dialog(ForgotPasswordUsernameDialog.class) != null, 10000);
        Dialog names = AppRun.dialog(ForgotPasswordUsernameDialog.class);
        ListView list = (ListView) AppRun.view(names, "mixsdk_forgot_two_username_lv");
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AppRun.view(names, "mixsdk_forgot_two_tv_confirm").performClick();
        AppRun.until(() -> AppRun.dialog(ForgotPasswordResetDialog.class) != null, 5000);
        Dialog reset = AppRun.dialog(ForgotPasswordResetDialog.class);

        type(reset, "mixsdk_forgot_three_et_passwd", "123");
        assertEquals("(MixSDK)密码请输入6-20位数字、字母、字符或组合", click(reset, "mixsdk_forgot_three_tv_confirm"));
        type(reset, "mixsdk_forgot_three_et_passwd", "new888888");
        assertEquals("(MixSDK)密码重置成功", click(reset, "mixsdk_forgot_three_tv_confirm"));
        AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000);
        Dialog login = AppRun.dialog(LoginDialog.class);
        assertEquals("fpuser02", AppRun.text(login, "mixsdk_login_et_account"));
        assertEquals("new888888", AppRun.text(login, "mixsdk_login_et_passwd"));

        assertFalse(AppRun.logIn(main, "fpuser02", "old222222"));
        assertEquals("账号或密码错误，还可尝试2次", AppRun.toast());
        assertTrue(AppRun.logIn(main, "fpuser02", "new888888"));
        assertEquals("fpuser02", SessionCache.getUserInfo().getUserName());
    }

    private static void type(Dialog dialog, String idName, String text) {
        ((TextView) AppRun.view(dialog, idName)).setText(text);
    }

    /** Taps the view; the toast it leads to. */
    private static String click(Dialog dialog, String idName) throws Exception {
        return AppRun.toastAfterTap(AppRun.view(dialog, idName));
    }
}
