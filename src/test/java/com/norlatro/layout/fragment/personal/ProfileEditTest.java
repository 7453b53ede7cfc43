package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.dialog.afterlogin.AddressSelectDialog;
import com.norlatro.layout.dialog.afterlogin.DateSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personal centre of the float window and the profile edit: nickname, email, birthday and address pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void editedProfileIsThereOnTheNextLoad() throws Exception {
        JsonObject account = StubServer.data().addAccount("h17edit01", "pass1234", "");
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "h17edit01", "pass1234"));
        Activity window = AppRun.openFloatWindow(main);
        assertEquals("h17edit01", AppRun.text(window, "mixsdk_tv_nick_name")); // no nickname yet: the user name

        AppRun.view(window, "mixsdk_rlay_head_body").performClick();
        AppRun.until(() -> AppRun.view(window, "mixsdk_btn_commit") != null, 5000);
        ((TextView) AppRun.view(window, "mixsdk_et_nickname")).setText("青云剑客");
        ((TextView) AppRun.view(window, "mixsdk_et_email")).setText("qingyun#mail");
        AppRun.view(window, "mixsdk_btn_commit").performClick();
        assertEquals("(MIXSDK)请输入正确的邮箱！", AppRun.toast());

        ((TextView) AppRun.view(window, "mixsdk_et_email")).setText("qingyun@mail.cn");
        AppRun.view(window, "mixsdk_rlay_item_birthday").performClick();
        AppRun.view(AppRun.dialog(DateSelectDialog.class), "mixsdk_id_btn_confirm").performClick();
        String birthday = AppRun.text(window, "mixsdk_tv_birthday");
        AppRun.view(window, "mixsdk_rlay_item_address").performClick();
        AppRun.view(AppRun.dialog(AddressSelectDialog.class), "mixsdk_id_btn_confirm").performClick();
        String address = AppRun.text(window, "mixsdk_tv_address");
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        assertTrue(address, !address.isEmpty());
        AppRun.view(window, "mixsdk_btn_commit").performClick();
        assertTrue(AppRun.until(() -> "(MIXSDK)保存成功".equals(AppRun.toast()), 5000));
        assertEquals("青云剑客", account.get("nickname").getAsString());
        assertEquals("qingyun@mail.cn", account.get("email").getAsString());
        assertEquals(birthday, account.get("birthday").getAsString());
        assertEquals(address, account.get("address").getAsString());

        // the next load of the window shows what the server holds
        ((Float$TransPluginActivity) window).cancelActivity();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.until(() -> false, 2000);
        AppRun.touch(AppRun.floatView(com.norlatro.layout.floatview.LogoFloatView.class));
        Activity again = AppRun.startNext();
        AppRun.until(() -> "青云剑客".equals(AppRun.text(again, "mixsdk_tv_nick_name")), 5000);
        assertEquals("青云剑客", AppRun.text(again, "mixsdk_tv_nick_name"));
        AppRun.view(again, "mixsdk_rlay_head_body").performClick();
        AppRun.until(() -> address.equals(AppRun.text(again, "mixsdk_tv_address")), 5000);
        assertEquals(birthday, AppRun.text(again, "mixsdk_tv_birthday"));
        assertEquals(address, AppRun.text(again, "mixsdk_tv_address"));

        // the field shows the address masked; a save that leaves it so keeps the address on record
        assertEquals("qi****@mail.cn", AppRun.text(again, "mixsdk_et_email"));
        assertEquals("(MIXSDK)保存成功", AppRun.toastAfterTap(AppRun.view(again, "mixsdk_btn_commit")));
        assertEquals("qingyun@mail.cn", account.get("email").getAsString());
    }
}
