package com.norlatro.layout.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.dialog.afterlogin.gift.GiftCodeDialog;
import com.norlatro.layout.fragment.gift.GiftDetailsFragment;
import com.norlatro.layout.fragment.gift.MyGiftFragment;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Gift centre tab of the float window: a code claimed (bound phone first) and copied, the details, my gifts, a gift gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GiftCenterTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void claimACodeThenSeeItInDetailsAndMyGifts() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        FragmentActivity window = (FragmentActivity) AppRun.startFloatWindow(main, "3");
        ListView gifts = (ListView) AppRun.view(window, "mixsdk_gift_center_list");
        AppRun.until(() -> gifts.getChildCount() >= 2, 5000);
        assertEquals("剩余：100%", text(AppRun.view(gifts.getChildAt(0), "mixsdk_gift_percent")));
        assertEquals("补货申请", text(AppRun.view(gifts.getChildAt(1), "mixsdk_gift_receive")));

        String phone = StubServer.data().account("test001").get("phone").getAsString();
        StubServer.data().account("test001").addProperty("phone", "");
        AppRun.view(gifts.getChildAt(0), "mixsdk_gift_receive").performClick();
        AppRun.until(() -> AppRun.fragment(window, BindOrChangeBindPhoneFragment.class) != null, 5000);
        assertNotNull(AppRun.fragment(window, BindOrChangeBindPhoneFragment.class));
        ((Float$TransPluginActivity) window).goChildFragmentBack();
        AppRun.until(() -> AppRun.fragment(window, BindOrChangeBindPhoneFragment.class) == null, 2000);

        StubServer.data().account("test001").addProperty("phone", phone);
        AppRun.view(gifts.getChildAt(0), "mixsdk_gift_receive").performClick();
        AppRun.until(() -> AppRun.dialog(GiftCodeDialog.class) != null, 5000);
        String code = AppRun.text(AppRun.dialog(GiftCodeDialog.class), "mixsdk_show_gift_code");
        assertEquals("XS8K2M4Q", code);
        AppRun.view(AppRun.dialog(GiftCodeDialog.class), "mixsdk_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppRun.until(() -> "已领取".equals(text(AppRun.view(gifts.getChildAt(0), "mixsdk_gift_receive"))), 5000);
        assertEquals("剩余：66%", text(AppRun.view(gifts.getChildAt(0), "mixsdk_gift_percent")));

        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        AppRun.until(() -> AppRun.fragment(window, GiftDetailsFragment.class) != null
                && code.equals(text(AppRun.view(AppRun.fragment(window, GiftDetailsFragment.class).getView(), "mixsdk_gift_code_text"))), 5000);
        ((Float$TransPluginActivity) window).goChildFragmentBack();
        AppRun.until(() -> AppRun.fragment(window, GiftDetailsFragment.class) == null, 2000);

        AppRun.view(window, "mixsdk_tv_right").performClick();
        AppRun.until(() -> AppRun.fragment(window, MyGiftFragment.class) != null
                && AppRun.view(AppRun.fragment(window, MyGiftFragment.class).getView(), "mixsdk_gift_code_text") != null, 5000);
        View mine = AppRun.fragment(window, MyGiftFragment.class).getView();
        assertEquals("新手礼包", text(AppRun.view(mine, "mixsdk_gift_title")));
        assertEquals(code, text(AppRun.view(mine, "mixsdk_gift_code_text")));
        ((Float$TransPluginActivity) window).goChildFragmentBack();
        AppRun.until(() -> AppRun.fragment(window, MyGiftFragment.class) == null, 2000);

        AppRun.view(gifts.getChildAt(1), "mixsdk_gift_receive").performClick();
        assertEquals("你来迟了，礼包已经领完了\n请联系客服申请补货", AppRun.text(AppRun.dialog(ConfirmDialog.class), "mixsdk_crash_tv_message"));
    }

    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
