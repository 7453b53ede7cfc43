package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.database.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The captcha the server asks for (inLimit) after a wrong password: cancelled, then solved on the page and logged in. */
@RunWith(RobolectricTestRunner.class)
public class VaptchaDialogTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().setWrongPasswords(1);
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void captchaAfterAWrongPasswordThenLogIn() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        logIn("test002", "wrong99");
        assertNotNull(AppRun.dialog(VaptchaDialog.class));
        ShadowToast.reset();
        PageScript.cancelCaptcha(AppRun.dialog(VaptchaDialog.class));
        assertEquals("(MixSDK)取消手势验证", AppRun.toast());
        AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000);
        assertEquals("test002", AppRun.text(AppRun.dialog(LoginDialog.class), "mixsdk_login_et_account"));

        // 密码正确也须先完成验证
        logIn("test002", "b123456");
        Dialog vaptcha = AppRun.dialog(VaptchaDialog.class);
        assertNotNull(vaptcha);
        PageScript.passCaptcha(vaptcha);
        assertTrue("toast: " + AppRun.toast(), AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        assertEquals("test002", SessionCache.getUserInfo().getUserName());
    }

    private static void logIn(String account, String password) throws Exception {
        Dialog login = AppRun.dialog(LoginDialog.class);
        ((TextView) AppRun.view(login, "mixsdk_login_et_account")).setText(account);
        ((TextView) AppRun.view(login, "mixsdk_login_et_passwd")).setText(password);
        AppRun.view(login, "mixsdk_login_tv_confirm").performClick();
        AppRun.until(() -> AppRun.dialog(VaptchaDialog.class) != null, 20000);
    }
}
