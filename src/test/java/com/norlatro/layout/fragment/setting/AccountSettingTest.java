package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account settings of the float window: bind and change phone with SMS codes, real name, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void phoneRealNameAndPasswordChangeOnTheServer() throws Exception {
        JsonObject account = StubServer.data().addAccount("h17safe01", "pass1234", "");
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "h17safe01", "pass1234"));
        Activity window = AppRun.openFloatWindow(main);
        tap(window, "mixsdk_rlay_item_setting");
        tap(window, "mixsdk_rlay_item_account_setting");

        // bind a phone: password, phone, the SMS code
        tap(window, "mixsdk_bing_phone");
        type(window, "mixsdk_old_password", "pass1234");
        type(window, "mixsdk_new_phone", "13912345678");
        sendCode(window, "mixsdk_send_new_verification_code");
        tap(window, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入验证码", AppRun.toast());
        type(window, "mixsdk_new_verification_code", StubServer.state().smsCode("13912345678"));
        tap(window, "mixsdk_confirm");
        assertEquals("13912345678", account.get("phone").getAsString());
        assertEquals("139****5678", AppRun.text(window, "mixsdk_phone_num"));

        // change it: codes of the old and the new phone
        tap(window, "mixsdk_bing_phone");
        tap(window, "mixsdk_send_old_verification_code");
        type(window, "mixsdk_new_phone", "13700001111");
        tap(window, "mixsdk_send_new_verification_code");
        AppRun.until(() -> StubServer.state().smsCode("13700001111") != null, 5000);
        type(window, "mixsdk_old_verification_code", StubServer.state().smsCode("13912345678"));
        type(window, "mixsdk_new_verification_code", StubServer.state().smsCode("13700001111"));
        tap(window, "mixsdk_confirm");
        assertEquals("13700001111", account.get("phone").getAsString());
        assertEquals("137****1111", AppRun.text(window, "mixsdk_phone_num"));

        // real name
        tap(window, "mixsdk_certification");
        tap(window, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入真实姓名", AppRun.toast());
        type(window, "mixsdk_user_name", "李四");
        type(window, "mixsdk_id_number", "110101199003076632");
        tap(window, "mixsdk_confirm");
        assertEquals("110101199003076632", account.get("idCard").getAsString());

        // password, by the code sent to the bound phone; then logged out to the login dialog
        tap(window, "mixsdk_update_password");
        type(window, "mixsdk_new_password", "newpass99");
        type(window, "mixsdk_confirm_password", "newpass98");
        tap(window, "mixsdk_confirm");
        assertEquals("(MixSDK)两次密码不一致", AppRun.toast());
        type(window, "mixsdk_confirm_password", "newpass99");
        sendCode(window, "mixsdk_send_verification_code");
        type(window, "mixsdk_verification_code", StubServer.state().smsCode("13700001111"));
        tap(window, "mixsdk_confirm");
        assertEquals("(MixSDK)密码修改成功", AppRun.toast());
        assertEquals("newpass99", account.get("password").getAsString());
        assertTrue(AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000));
        assertTrue(AppRun.logIn(main, "h17safe01", "newpass99"));
    }

    private static void tap(Activity window, String idName) throws Exception {
        AppRun.until(() -> AppRun.view(window, idName) != null, 5000);
        AppRun.view(window, idName).performClick();
        AppRun.until(() -> false, 700);
    }

    /** Taps a "send code" button and waits for the app's answer, so that no late toast follows the next tap. */
    private static void sendCode(Activity window, String idName) throws Exception {
        AppRun.toastAfterTap(AppRun.view(window, idName));
    }

    private static void type(Activity window, String idName, String text) {
        ((TextView) AppRun.view(window, idName)).setText(text);
    }
}
