package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account cancellation in its three steps with the agreement, then its withdrawal at the next login. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void cancellationAppliedThenWithdrawnByLoggingIn() throws Exception {
        JsonObject account = StubServer.data().addAccount("h17quit01", "pass1234", "13655556666");
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "h17quit01", "pass1234"));
        Activity window = AppRun.openFloatWindow(main);
        tap(window, "mixsdk_rlay_item_setting");
        tap(window, "mixsdk_rlay_item_account_setting");
        tap(window, "mixsdk_safety_more");
        tap(window, "mixsdk_safety_logout_account");
        assertEquals("h17quit01", AppRun.text(window, "mixsdk_logout_account_step1_tv_account"));

        tap(window, "mixsdk_logout_account_step1_tv_confirm");
        assertEquals("接收验证码的手机号:136****6666", AppRun.text(window, "mixsdk_logout_account_step2_code_tv_tip"));
        tap(window, "mixsdk_logout_account_step2_tv_confirm");
        assertEquals("(MixSDK)请输入验证码", AppRun.toast());
        tap(window, "mixsdk_logout_account_step2_tv_get_code");
        ((TextView) AppRun.view(window, "mixsdk_logout_account_step2_et_code")).setText(StubServer.state().smsCode("13655556666"));
        tap(window, "mixsdk_logout_account_step2_tv_confirm");

        tap(window, "mixsdk_logout_account_step3_tv_confirm");
        assertEquals("(MixSDK)请先阅读并同意《账号注销协议》", AppRun.toast());
        tap(window, "mixsdk_logout_account_step3_tv_agreement_text");
        WebView agreement = (WebView) AppRun.view(window, "mixsdk_common_web");
        assertEquals(StubServer.baseUrl() + "agreement/cancellation.html", shadowOf(agreement).getLastLoadedUrl());
        tap(window, "mixsdk_img_back");
        ((CheckBox) AppRun.view(window, "mixsdk_logout_account_step3_cbx_agreement")).setChecked(true);
        tap(window, "mixsdk_logout_account_step3_tv_confirm");
        assertEquals("1", account.get("cancellationStatus").getAsString());
        Dialog applied = AppRun.dialog(ConfirmDialog.class);
        assertTrue(AppRun.text(applied, "mixsdk_crash_tv_message").contains("请在15天内不要再登录此账号"));
        AppRun.view(applied, "mixsdk_crash_tv_right").performClick(); // 退出登录

        // logging in again withdraws the application
        assertTrue(AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000));
        Dialog login = AppRun.dialog(LoginDialog.class);
        ((TextView) AppRun.view(login, "mixsdk_login_et_account")).setText("h17quit01");
        ((TextView) AppRun.view(login, "mixsdk_login_et_passwd")).setText("pass1234");
        AppRun.view(login, "mixsdk_login_tv_confirm").performClick();
        assertTrue(AppRun.until(() -> AppRun.dialog(ConfirmDialog.class) != null, 10000));
        Dialog underAudit = AppRun.dialog(ConfirmDialog.class);
        assertEquals("当前账号正在注销处理中，确认登录将撤回你的注销申请。", AppRun.text(underAudit, "mixsdk_crash_tv_message"));
        AppRun.view(underAudit, "mixsdk_crash_tv_left").performClick(); // 登录
        assertTrue(AppRun.until(() -> main.findViewById(com.dranolix.webshell.R.id.layout_web).isShown(), 10000));
        assertFalse(account.has("cancellationStatus"));
    }

    private static void tap(Activity window, String idName) throws Exception {
        AppRun.until(() -> AppRun.view(window, idName) != null, 5000);
        AppRun.view(window, idName).performClick();
        AppRun.until(() -> false, 700);
    }
}
