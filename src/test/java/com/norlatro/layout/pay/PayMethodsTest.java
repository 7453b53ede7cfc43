package com.norlatro.layout.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dranolix.server.StubPayApi;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.activity.QRWebActivity$TransPluginActivity;
import com.norlatro.layout.activity.WebPayActivity$TransPluginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay centre's other ways: Alipay and the WeChat mini program end unpaid here, leaving the centre cancels, web
 * pay is paid once the provider says so (the test's own call), leaving the QR pay page leaves the order in checking.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void eachPayMethodEndsAsItsProviderAnswers() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        PayRun.submitRole(main);

        Activity centre = PayRun.payCentre(main, "6", "G2001");
        assertEquals("无可用代金券", AppRun.text(centre, "mixsdk_pay_tv_voucher")); // the 满10 voucher does not serve 6 元
        PayRun.payWith(centre, 1); // Alipay
        assertTrue(ShadowToast.showedToast("用户中途取消"));
        assertEquals("支付失败", AppRun.toast());
        assertEquals("unpaid", StubServer.state().orders().get(0).get("status").getAsString());

        PayRun.payWith(PayRun.payCentre(main, "6", "G2002"), 2); // WeChat mini program
        assertTrue(ShadowToast.showedToast("(MixSDK)您还未安装微信"));
        assertEquals("支付失败", AppRun.toast());

        PayRun.payCentre(main, "6", "G2003").onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("交易未完成，是否结束支付", PayRun.message());
        PayRun.tap(true);
        assertEquals("退出支付", AppRun.toast());

        PayRun.payWith(PayRun.payCentre(main, "6", "G2004"), 3); // web pay
        Activity web = AppRun.startNext();
        assertTrue(web instanceof WebPayActivity$TransPluginActivity);
        WebView page = (WebView) AppRun.view(web, "mixsdk_h5_pay_web");
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().startsWith(StubServer.baseUrl() + "page/pay.html"));
        assertTrue(StubPayApi.notifyPaid(web.getIntent().getStringExtra("KEY_ORDER")));
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, StubServer.baseUrl() + "page/pay-success.html");
        AppRun.until(() -> "支付成功".equals(PayRun.message()), 6000);
        PayRun.tap(false);
        assertEquals("支付成功", AppRun.toast());

        PayRun.payWith(PayRun.payCentre(main, "6", "G2005"), 4); // QR pay, left before it is paid
        Activity qr = AppRun.startNext();
        assertTrue(qr instanceof QRWebActivity$TransPluginActivity);
        qr.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        PayRun.tap(true);
        assertEquals("交易确认中，请结束本次支付", PayRun.message());
        PayRun.tap(false);
        assertEquals("支付检查中", AppRun.toast());
        assertEquals("paid", StubServer.state().orders().get(3).get("status").getAsString()); // the web pay
        assertEquals("unpaid", StubServer.state().orders().get(4).get("status").getAsString());
    }
}
