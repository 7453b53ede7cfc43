package com.norlatro.layout.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.dialog.afterlogin.SelectVoucherDialog;
import com.norlatro.layout.dialog.afterlogin.UnusedVoucherDialog;
import com.norlatro.layout.fragment.personal.MyVoucherUnUseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The page's pay (after its role) to MixSDK's pay centre, a voucher taken off, the rest paid in platform coins; then
 * the personal centre's vouchers, coins and trading records show it. A coin pay above the platform coins takes the
 * game's exclusive coins for the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformCoinPayTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void voucherAndCoinsPayTheOrderWhichThePersonalCentreShows() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        PayRun.submitRole(main);
        Activity centre = PayRun.payCentre(main, "12", "G1001");
        assertEquals("60钻石", AppRun.text(centre, "mixsdk_pay_tv_product"));
        assertEquals("一区 勇者", AppRun.text(centre, "mixsdk_pay_tv_role"));
        assertEquals("平台币余额：100.0  专属币余额：30", AppRun.text(centre, "mixsdk_pay_tv_coin"));

        AppRun.view(centre, "mixsdk_pay_layout_voucher").performClick();
        Dialog vouchers = AppRun.dialog(SelectVoucherDialog.class);
        AppRun.view(vouchers, "mixsdk_tv_right").performClick(); // 无效券
        AppRun.until(() -> false, 2000);
        ListView unusable = (ListView) AppRun.view(AppRun.dialog(UnusedVoucherDialog.class), "mixsdk_pay_unuse_lv_listview");
        assertEquals("新春代金券", ((TextView) AppRun.view(unusable.getChildAt(0), "mixsdk_item_pay_voucher_unuse_tv_name")).getText());
        AppRun.dialog(UnusedVoucherDialog.class).dismiss();
        ListView usable = (ListView) AppRun.view(vouchers, "mixsdk_pay_lv_voucher");
        usable.performItemClick(usable.getChildAt(0), 0, 0);
        AppRun.until(() -> false, 500);
        assertEquals("7.00元", AppRun.text(centre, "mixsdk_pay_tv_pay_amount"));

        PayRun.payWith(centre, 0);
        assertEquals("支付成功", PayRun.message());
        PayRun.tap(false);
        assertEquals("支付成功", AppRun.toast());
        JsonObject account = StubServer.data().account("test001");
        assertEquals(93, account.get("coins").getAsInt());
        JsonObject order = StubServer.state().orders().get(0);
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("r1", order.get("roleid").getAsString());

        Activity window = AppRun.startFloatWindow(main, "5");
        assertEquals("93.00", AppRun.text(window, "mixsdk_tv_x_gold_num_new"));
        assertEquals("30", AppRun.text(window, "mixsdk_tv_exclusive_gold_num_new"));
        AppRun.view(window, "mixsdk_rlay_item_trading_center").performClick();
        AppRun.until(() -> false, 2000);
        assertEquals("订单号：" + order.get("order").getAsString(), AppRun.text(window, "mixsdk_tv_recharges_num"));
        assertEquals("-7.00", AppRun.text(window, "mixsdk_tv_money_and_type"));
        AppRun.view(window, "mixsdk_img_back").performClick();

        AppRun.view(window, "mixsdk_llay_item_voucher").performClick();
        AppRun.until(() -> false, 2000);
        assertEquals("当前没有有效代金券哦", AppRun.text(window, "mixsdk_tv_nodata"));
        ((TextView) AppRun.view(window, "mixsdk_et_voucher_code")).setText("YLVIP6");
        AppRun.view(window, "mixsdk_btn_act_code_get").performClick();
        AppRun.until(() -> false, 2000);
        assertEquals("(MixSDK)领取成功", AppRun.toast());
        assertEquals("兑换代金券", AppRun.text(window, "mixsdk_tv_name"));
        AppRun.view(window, "mixsdk_tv_right").performClick(); // 无效券: the used one and the expired one
        AppRun.until(() -> false, 2000);
        ListView invalid = (ListView) AppRun.view(AppRun.fragment((FragmentActivity) window, MyVoucherUnUseFragment.class)
                .getView(), "mixsdk_lv_listview");
        assertEquals(2, invalid.getCount() - invalid.getFooterViewsCount());

        // a coin pay above the platform coins (93) takes the game's exclusive coins (30) for the rest
        PayRun.payWith(PayRun.payCentre(main, "120", "G1002"), 0);
        assertEquals("支付成功", PayRun.message());
        PayRun.tap(false);
        window = AppRun.startFloatWindow(main, "5");
        assertEquals("0.00", AppRun.text(window, "mixsdk_tv_x_gold_num_new"));
        assertEquals("3", AppRun.text(window, "mixsdk_tv_exclusive_gold_num_new"));
        AppRun.view(window, "mixsdk_llay_item_exclusive_gold").performClick();
        AppRun.until(() -> false, 2000);
        assertEquals("3", AppRun.text(window, "mixsdk_tv_game_coin_num").trim());
    }
}
