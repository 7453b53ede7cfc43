package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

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

import java.time.Duration;

/** Register by phone with an SMS code sent by the server: empty phone, wrong code, taken phone, then the game page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTelDialogTest {

    private Dialog register;

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void registerWithSmsCodeThenPlay() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        AppRun.view(AppRun.dialog(LoginDialog.class), "mixsdk_login_tv_register").performClick();
        AppRun.until(() -> AppRun.dialog(RegisterTelDialog.class) != null, 5000);
        register = AppRun.dialog(RegisterTelDialog.class);
        ((CheckBox) AppRun.view(register, "mixsdk_register_tel_cbx_agreement")).setChecked(true);
        type("mixsdk_register_tel_et_passwd", "tel2024pw");

        AppRun.view(register, "mixsdk_register_tel_tv_get_code").performClick();
        assertEquals("(MixSDK)请输入手机号", AppRun.toast());

        String phone = "13912340001";
        type("mixsdk_register_tel_et_account", phone);
        String code = sendCode(phone);
        type("mixsdk_register_tel_et_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", submit());

        // 已注册的手机号（test001 的手机）
        type("mixsdk_register_tel_et_account", "13800138000");
        type("mixsdk_register_tel_et_code", sendCode("13800138000"));
        assertEquals("该账号已被注册", submit());

        type("mixsdk_register_tel_et_account", phone);
        type("mixsdk_register_tel_et_code", sendCode(phone));
        ShadowToast.reset();
        AppRun.view(register, "mixsdk_register_tel_tv_confirm").performClick();
        assertTrue("toast: " + AppRun.toast(), AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        assertNull(AppRun.dialog(RegisterSuccessDialog.class));
        assertEquals(phone, SessionCache.getUserInfo().getUserName());
        assertNotNull(StubServer.data().account(phone));
        assertEquals("tel2024pw", StubData.str(StubServer.data().account(phone), "password"));
    }

    private void type(String idName, String text) {
        ((TextView) AppRun.view(register, idName)).setText(text);
    }

    /** Taps "get code" (after its countdown), waits for the app's answer and reads the SMS the server sent to the phone. */
    private String sendCode(String phone) throws Exception {
        View getCode = AppRun.view(register, "mixsdk_register_tel_tv_get_code");
        if (!getCode.isEnabled()) {
            shadowMainLooper().idleFor(Duration.ofSeconds(60));
        }
        assertTrue(getCode.isEnabled());
        assertEquals("验证码已发送", AppRun.toastAfterTap(getCode));
        return StubServer.state().smsCode(phone);
    }

    private String submit() throws Exception {
        return AppRun.toastAfterTap(AppRun.view(register, "mixsdk_register_tel_tv_confirm"));
    }
}
