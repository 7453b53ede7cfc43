package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranolix.server.StubData;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.dialog.afterlogin.RegisterSuccessDialog;
import com.norlatro.layout.database.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by account and password from the login dialog: random account, checks, the captcha, success dialog, game page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNormalDialogTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().setNowTime("verificationStatus", "1");
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void registerWithRandomAccountThenPlay() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        AppRun.view(AppRun.dialog(LoginDialog.class), "mixsdk_login_tv_register").performClick();
        AppRun.until(() -> AppRun.dialog(RegisterTelDialog.class) != null, 5000);
        AppRun.view(AppRun.dialog(RegisterTelDialog.class), "mixsdk_register_tel_tv_nomal").performClick();
        AppRun.until(() -> AppRun.dialog(RegisterNormalDialog.class) != null, 5000);
        Dialog register = AppRun.dialog(RegisterNormalDialog.class);
        String account = AppRun.text(register, "mixsdk_register_nomal_et_account");
        assertTrue(account, account.matches("[a-z]{3}\\d{6}"));

        AppRun.view(register, "mixsdk_register_nomal_tv_confirm").performClick();
        assertEquals("(MixSDK)请先阅读并同意用户协议和隐私政策", AppRun.toast());
        ((CheckBox) AppRun.view(register, "mixsdk_register_nomal_cbx_agreement")).setChecked(true);
        AppRun.view(register, "mixsdk_register_nomal_tv_confirm").performClick();
        assertEquals("(MixSDK)请输入密码", AppRun.toast());

        ((TextView) AppRun.view(register, "mixsdk_register_nomal_et_passwd")).setText("pw2024abc");
        ShadowToast.reset();
        AppRun.view(register, "mixsdk_register_nomal_tv_confirm").performClick();
        AppRun.until(() -> AppRun.dialog(VaptchaDialog.class) != null, 5000);
        PageScript.passCaptcha(AppRun.dialog(VaptchaDialog.class));
        AppRun.until(() -> AppRun.dialog(RegisterSuccessDialog.class) != null || AppRun.toast() != null, 20000);
        Dialog success = AppRun.dialog(RegisterSuccessDialog.class);
        assertNotNull("toast: " + AppRun.toast(), success);
        assertEquals("账号：" + account, AppRun.text(success, "mixsdk_register_success_tv_account"));
        assertEquals("密码：pw2024abc", AppRun.text(success, "mixsdk_register_success_tv_passwd"));
        assertEquals("pw2024abc", StubData.str(StubServer.data().account(account), "password"));

        AppRun.view(success, "mixsdk_register_success_tv_close").performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        assertEquals(account, SessionCache.getUserInfo().getUserName());
    }
}
