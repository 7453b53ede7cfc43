package com.norlatro.layout.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.dialog.SimpleDialog;
import com.norlatro.layout.fragment.welfare.ApplyWelfareFragment;
import com.norlatro.layout.fragment.welfare.FaFangChengGFragment;
import com.norlatro.layout.fragment.welfare.FaFangShiBFragment;
import com.norlatro.layout.fragment.welfare.FaFangZFragment;
import com.norlatro.layout.fragment.welfare.FafangDetailFragment;
import com.norlatro.layout.fragment.welfare.WelfareRuleWebFragment;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Welfare centre tab of the float window: a rebate's detail, a role picked, props applied for, the issues by state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WelfareRebateTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void applyForARebateThenClaimCopyAndReissue() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        FragmentActivity window = (FragmentActivity) AppRun.startFloatWindow(main, "9");
        ListView actives = (ListView) AppRun.view(window, "mixsdk_welfare_center_list");
        AppRun.until(() -> actives.getFooterViewsCount() > 0, 5000);
        actives.performItemClick(null, actives.getCount() - 1, 0); // the 没有更多了 row opens nothing
        actives.performItemClick(actives.getChildAt(0), 0, 0);
        AppRun.until(() -> "开服充值返利".equals(text(AppRun.view(window, "mixsdk_act_detail_title"))), 5000);

        ShadowToast.reset();
        PullToRefreshLayout refresh = (PullToRefreshLayout) AppRun.view(window, "mixsdk_act_detail_apply_refresh_view_body");
        refresh.autoRefresh();
        AppRun.until(() -> refresh.getState() != PullToRefreshLayout.REFRESHING, 3000);
        assertEquals("(MixSDK)请先选择区服角色", AppRun.toast());

        AppRun.view(window, "mixsdk_act_detail_select_server_layout").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) AppRun.view(picker, "mixsdk_options1")).setCurrentItem(1);
        AppRun.view(picker, "mixsdk_id_btn_confirm").performClick();
        ListView gears = (ListView) AppRun.view(window, "mixsdk_act_detail_list");
        AppRun.until(() -> gears.getChildCount() >= 3, 5000);
        assertEquals("二区 白虎-法师小蓝", AppRun.text(window, "mixsdk_act_detail_select_server_info"));
        assertEquals("未达标", text(AppRun.view(gears.getChildAt(2), "mixsdk_item_act_detail_just_line_wdb")));

        AppRun.view(gears.getChildAt(1), "mixsdk_item_act_detail_just_line_request").performClick();
        ListView props = (ListView) AppRun.view(window, "mixsdk_lv_listview");
        AppRun.until(() -> props.getChildCount() > 2, 5000);
        for (int i = 0; i < props.getAdapter().getCount(); i++) {
            props.setSelection(i);
            AppRun.until(() -> false, 200);
            View row = props.getChildAt(i - props.getFirstVisiblePosition());
            View add = AppRun.view(row, "mixsdk_apply_add");
            if (add != null) {
                ((TextView) AppRun.view(row, "mixsdk_et_apply_num")).setText(""); // a count cleared by hand, then − and +
                AppRun.view(row, "mixsdk_apply_subtract").performClick();
                add.performClick();
            }
        }
        AppRun.until(() -> false, 300);
        assertEquals("合计:32.10", AppRun.text(window, "mixsdk_tv_sum_money"));
        AppRun.view(window, "mixsdk_tv_apply_submit").performClick();
        AppRun.until(() -> AppRun.fragment(window, ApplyWelfareFragment.class) == null
                && AppRun.view(gears, "mixsdk_item_act_detail_and_fafang_status_check") != null, 5000);
        assertEquals("(MixSDK)提交成功", AppRun.toast());
        for (String state : new String[]{"dff", "ffz", "ffsb"}) {
            assertEquals("1", text(AppRun.view(gears, "mixsdk_item_act_detail_and_fafang_status_num_" + state)));
        }

        AppRun.view(gears, "mixsdk_item_act_detail_and_fafang_status_check").performClick();
        AppRun.until(() -> AppRun.fragment(window, FaFangZFragment.class) != null
                && AppRun.view(AppRun.fragment(window, FaFangZFragment.class).getView(), "mixsdk_item_fafang_ffz_get") != null, 5000);
        AppRun.view(AppRun.fragment(window, FaFangZFragment.class).getView(), "mixsdk_item_fafang_ffz_get").performClick();
        AppRun.until(() -> AppRun.dialog(SimpleDialog.class) != null, 5000);
        ClipboardManager clipboard = (ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code.matches("FL[0-9A-Z]{10}"));
        assertEquals("激活码为：\n" + code, AppRun.text(AppRun.dialog(SimpleDialog.class), "mixsdk_crash_tv_message"));
        AppRun.view(AppRun.dialog(SimpleDialog.class), "mixsdk_crash_tv_right").performClick();

        View done = AppRun.fragment(window, FaFangChengGFragment.class).getView(); // refreshed on the claim
        AppRun.until(() -> AppRun.view(done, "mixsdk_item_fafang_dff_copy") != null, 5000);
        clipboard.clearPrimaryClip();
        AppRun.view(done, "mixsdk_item_fafang_dff_copy").performClick();
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View failed = AppRun.fragment(window, FaFangShiBFragment.class).getView();
        assertEquals("元宝", text(AppRun.view(failed, "mixsdk_item_fafang_ffsb_title")));
        StubServer.data().json().getAsJsonArray("roles").get(1).getAsJsonObject().addProperty("online", true);
        AppRun.view(failed, "mixsdk_fafang_child_list_confirm").performClick();
        AppRun.until(() -> AppRun.view(failed, "mixsdk_item_fafang_ffsb_title") == null, 5000);
        assertEquals("当前没有记录哦", text(AppRun.view(failed, "mixsdk_tv_nodata")));

        AppRun.view(AppRun.fragment(window, FaFangShiBFragment.class).getParentFragment().getView(), "mixsdk_img_back").performClick();
        AppRun.until(() -> AppRun.fragment(window, FafangDetailFragment.class) == null, 2000);
        AppRun.view(window, "mixsdk_act_detail_des").performClick();
        AppRun.until(() -> AppRun.fragment(window, WelfareRuleWebFragment.class) != null, 2000);
        WebView rule = (WebView) AppRun.view(AppRun.fragment(window, WelfareRuleWebFragment.class).getView(), "mixsdk_common_web");
        assertEquals(StubServer.baseUrl() + "page/rule-1.html", Shadows.shadowOf(rule).getLastLoadedUrl());
    }

    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
