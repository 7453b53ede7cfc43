package com.lanritra.quickchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.quicksdk.Payment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay in the quick build: the csdk's deep order on the server stand-in, then QuickSDK's pay of that order, which
 * needs the role first and answers unpaid unless the test sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    private static final String KEY = "5dbb3796415246d9dc52971833c36d84"; // ouni_config.info's PKey, decrypted

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
        Payment.setPaidForTest(false);
    }

    @Test
    public void deepOrderThenQuickPayNeedsTheRoleAndTheMoney() throws Exception {
        MainActivity main = AppRun.quickToGamePage();
        String user = OUniApi.getUserName();
        assertEquals("支付失败", pay(main, user, "cp1001"));
        assertEquals(1, StubServer.state().orders().size());

        AppRun.page(main).submitRoleInfo("{\"username\":\"" + user + "\",\"roleid\":\"r1001\",\"rolename\":\"张三丰\","
                + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleLevel\":\"12\",\"datatype\":3}");
        assertEquals("退出支付", pay(main, user, "cp1002"));
        Payment.setPaidForTest(true);
        assertEquals("支付成功", pay(main, user, "cp1003"));

        JsonObject order = StubServer.state().orders().get(2);
        assertEquals("10001|cp1003", order.get("gameOrder").getAsString());
        assertEquals(user, order.get("juheUser").getAsString());
        assertEquals("6.0", order.get("amount").getAsString());
    }

    /** The page's pay of 6 yuan for the game order; the toast the game shows for the result. */
    private static String pay(MainActivity main, String user, String order) throws Exception {
        ShadowToast.reset();
        String sign = Md5Util.MD5("6" + order + "e1" + user + KEY).toLowerCase();
        AppRun.page(main).pay(user, "6", order, "", "r1001", "张三丰", "s1", "一区", "元宝", "60元宝", "e1", "ex", sign);
        AppRun.until(() -> AppRun.toast() != null, 10000);
        return AppRun.toast();
    }
}
