package com.dranolix.webshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.server.StubServer;
import com.norlatro.layout.dialog.afterlogin.PayLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's own checks of the page's pay: each field, then the sign md5(price+orderno+extra1+account+key). */
@RunWith(RobolectricTestRunner.class)
public class PayCheckTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aBadFieldOrSignStopsThePayWithItsMessage() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        MainActivity.InJavaScriptYLH5Interface page = AppRun.page(main);
        String account = page.getUserName();
        String key = "5dbb3796415246d9dc52971833c36d84"; // ouni_config.info's PKey, decrypted
        String sign = Md5Util.MD5("6" + "G9001" + "e1" + account + key).toLowerCase();
        String[] good = {account, "6", "G9001", "", "r1", "勇者", "1", "一区", "60钻石", "60颗钻石", "e1", "ext", sign};
        Object[][] bad = {{0, "", "支付账号不得为空"}, {1, "0.01", "请输入正确的充值金额"}, {1, "six", "充值金额必须为数值类型"},
                {7, "", "请输入正确的服务器区服名称"}, {6, "", "请输入正确的服务器区服id"}, {5, "", "请输入正确的玩家游戏角色名"},
                {4, "", "请输入正确的玩家游戏角色id"}, {2, "", "请输入正确的订单号"}, {8, "", "请输入正确的商品名称"},
                {9, "", "商品描述不得为空"}, {11, "", "扩展信息不得为空"}, {12, sign.toUpperCase(), "签名信息不合法, 取消支付"},
                {10, "e2", "签名信息不合法, 取消支付"}};
        for (Object[] field : bad) {
            String[] a = good.clone();
            a[(Integer) field[0]] = (String) field[1];
            Thread bridge = new Thread(() -> page.pay(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10], a[11], a[12]));
            bridge.start();
            bridge.join();
            AppRun.until(() -> false, 100);
            assertEquals(field[2], AppRun.toast());
        }
        assertNull(AppRun.dialog(PayLoadingDialog.class));
        assertTrue(StubServer.state().orders().isEmpty());
    }
}
