package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.google.gson.JsonObject;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.personal.PlatGoldRechargeFragment;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.dialog.beforelogin.LoggingInDialog;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Real name and bound phone where the platform asks for them: at login (real name and phone in one dialog, phone
 * alone, real name alone) and before paying; the online-time reports of a real-named player that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameGateTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().setNowTime("certificationsStatus", "1").setNowTime("forceBindPhoneByLogin", true)
                .setNowTime("payRestrictStatus", "1");
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void gatesAskOnceAndTheOnlineTimeIsReported() throws Exception {
        JsonObject first = StubServer.data().addAccount("h17rn001", "pass1234", "");
        JsonObject second = StubServer.data().addAccount("h17rn002", "pass1234", "");
        second.addProperty("realName", "王五");
        second.addProperty("idCard", "440304198512120023");
        JsonObject third = StubServer.data().addAccount("h17rn003", "pass1234", "13811112222");
        MainActivity main = AppRun.toLoginDialog();

        // no real name, no phone: both in one dialog
        Dialog both = logIn("h17rn001", RealNameBindPhoneDialog.class);
        AppRun.view(both, "mixsdk_realname_and_bindphone_tv_confirm").performClick();
        assertEquals("(MixSDK)请输入真实姓名", AppRun.toast());
        ((TextView) AppRun.view(both, "mixsdk_realname_and_bindphone_et_name")).setText("赵六");
        ((TextView) AppRun.view(both, "mixsdk_realname_and_bindphone_et_idcard")).setText("110101199003076632");
        ((TextView) AppRun.view(both, "mixsdk_realname_and_bindphone_et_account")).setText("13900001111");
        AppRun.view(both, "mixsdk_realname_and_bindphone_tv_get_code").performClick();
        AppRun.until(() -> StubServer.state().smsCode("13900001111") != null, 5000);
        ((TextView) AppRun.view(both, "mixsdk_realname_and_bindphone_et_code")).setText(StubServer.state().smsCode("13900001111"));
        AppRun.view(both, "mixsdk_realname_and_bindphone_tv_confirm").performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.layout_web).isShown(), 10000));
        assertEquals("110101199003076632", first.get("idCard").getAsString());
        assertEquals("13900001111", first.get("phone").getAsString());

        // the online timer: a login report, then one every onlineRate (5) minute ticks
        assertTrue(AppRun.until(() -> !StubServer.state().reports("REPORT_BEHAVIOR_LOGIN").isEmpty(), 5000));
        assertTrue(AppRun.until(SystemTimerReceiver::isRegistered, 5000));
        for (int minute = 0; minute < 5; minute++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            AppRun.until(() -> false, 200);
        }
        assertTrue(AppRun.until(() -> !StubServer.state().reports("REPORT_BEHAVIOR_ONLINE").isEmpty(), 5000));
        assertEquals("赵六", StubServer.state().reports("REPORT_BEHAVIOR_ONLINE").get(0).get("realName").getAsString());

        // before paying (platform coin recharge): the platform has since reset the real name
        first.addProperty("realName", "");
        first.addProperty("idCard", "");
        Activity window = AppRun.openFloatWindow(main);
        AppRun.view(window, "mixsdk_llay_item_x_gold").performClick();
        assertTrue(AppRun.until(() -> AppRun.dialog(ConfirmDialog.class) != null, 5000));
        assertEquals("您需要完成实名认证才可以继续支付", AppRun.text(AppRun.dialog(ConfirmDialog.class), "mixsdk_crash_tv_message"));
        AppRun.view(AppRun.dialog(ConfirmDialog.class), "mixsdk_crash_tv_right").performClick();
        Dialog payGate = AppRun.dialog(RealNameDialog.class);
        ((TextView) AppRun.view(payGate, "mixsdk_real_name_et_name")).setText("赵六");
        ((TextView) AppRun.view(payGate, "mixsdk_real_name_et_idcard")).setText("110101199003076632");
        AppRun.view(payGate, "mixsdk_real_name_tv_confirm").performClick();
        assertTrue(AppRun.until(() -> AppRun.fragment((FragmentActivity) window, PlatGoldRechargeFragment.class) != null, 5000));

        // real name but no phone: bind it
        switchAccount(main);
        Dialog bind = logIn("h17rn002", BindPhoneDialog.class);
        ((TextView) AppRun.view(bind, "mixsdk_bind_phone_et_account")).setText("13900002222");
        AppRun.view(bind, "mixsdk_bind_phone_tv_get_code").performClick();
        AppRun.until(() -> StubServer.state().smsCode("13900002222") != null, 5000);
        ((TextView) AppRun.view(bind, "mixsdk_bind_phone_et_code")).setText(StubServer.state().smsCode("13900002222"));
        AppRun.view(bind, "mixsdk_bind_phone_tv_confirm").performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.layout_web).isShown(), 10000));
        assertEquals("13900002222", second.get("phone").getAsString());

        // a phone but no real name: the real-name dialog
        switchAccount(main);
        Dialog realName = logIn("h17rn003", RealNameDialog.class);
        ((TextView) AppRun.view(realName, "mixsdk_real_name_et_name")).setText("孙七");
        ((TextView) AppRun.view(realName, "mixsdk_real_name_et_idcard")).setText("110101199003076632");
        AppRun.view(realName, "mixsdk_real_name_tv_confirm").performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.layout_web).isShown(), 10000));
        assertEquals("孙七", third.get("realName").getAsString());

    }

    private static Dialog logIn(String account, Class<? extends Dialog> gate) throws Exception {
        AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000);
        Dialog login = AppRun.dialog(LoginDialog.class);
        ((TextView) AppRun.view(login, "mixsdk_login_et_account")).setText(account);
        ((TextView) AppRun.view(login, "mixsdk_login_et_passwd")).setText("pass1234");
        AppRun.view(login, "mixsdk_login_tv_confirm").performClick();
        assertTrue(gate.getSimpleName(), AppRun.until(() -> AppRun.dialog(gate) != null, 10000));
        return AppRun.dialog(gate);
    }

    /**
     * The game page's switch-account call (YLH5Interface.logout), once the app's requests are answered (the page-stay
     * report, the session's refresh), then "切换账号" on the automatic login.
     */
    private static void switchAccount(MainActivity main) throws Exception {
        assertTrue(AppRun.until(AppRun::requestsAnswered, 5000));
        AppRun.page(main).logout();
        AppRun.until(() -> AppRun.dialog(LoggingInDialog.class) != null, 5000);
        AppRun.view(AppRun.dialog(LoggingInDialog.class), "mixsdk_logining_tv_switch").performClick();
    }
}
