package com.norlatro.layout.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.fragment.welfare.ApplyServiceNameFragment;
import com.norlatro.layout.fragment.welfare.CustomTitleFragment;
import com.norlatro.layout.fragment.welfare.CustomizeTitleMainListFragment;
import com.norlatro.layout.fragment.welfare.ServiceNameApplyListFragment;
import com.norlatro.layout.fragment.welfare.WelfareDetailFragment;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.selectzoneutils.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Welfare centre: with no role, no role to pick; a server-name application and a custom-title application for a
 * picked role, and their lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WelfareNameTitleTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void applyForAServerNameAndATitleThenSeeThemPending() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        FragmentActivity window = (FragmentActivity) AppRun.startFloatWindow(main, "9");

        // no roles yet: the detail's first load says nothing, the role picker says why it has none
        JsonElement roles = StubServer.data().json().remove("roles");
        StubServer.data().json().add("roles", new JsonArray());
        ShadowToast.reset();
        openActivity(window, 1);
        AppRun.view(window, "mixsdk_act_detail_select_server_layout").performClick();
        assertTrue(AppRun.until(() -> ShadowToast.showedToast("(MixSDK)当前区服角色信息不存在"), 5000));
        assertEquals(1, ShadowToast.shownToastCount());
        StubServer.data().json().add("roles", roles);
        back(window, WelfareDetailFragment.class);

        View apply = apply(window, 1, 0, ApplyServiceNameFragment.class);
        ListView gears = (ListView) AppRun.view(window, "mixsdk_act_detail_list");
        AppRun.view(apply, "mixsdk_tv_apply_submit").performClick();
        assertEquals("区服名不能为空", text(AppRun.view(apply, "mixsdk_tv_apply_sname_hint")));
        ((EditText) AppRun.view(apply, "mixsdk_et_apply_sname_name")).setText("青龙霸业");
        AppRun.view(apply, "mixsdk_tv_apply_submit").performClick();
        AppRun.until(() -> AppRun.fragment(window, ApplyServiceNameFragment.class) == null
                && AppRun.view(gears, "mixsdk_item_act_detail_qfgm_check") != null, 5000);
        assertEquals("(MixSDK)提交成功", AppRun.toast());
        AppRun.view(gears, "mixsdk_item_act_detail_qfgm_check").performClick();
        View names = page(window, ServiceNameApplyListFragment.class);
        AppRun.until(() -> AppRun.view(names, "mixsdk_welfare_service_name") != null, 5000);
        assertEquals("青龙霸业", text(AppRun.view(names, "mixsdk_welfare_service_name")));

        back(window, ServiceNameApplyListFragment.class);
        back(window, WelfareDetailFragment.class);
        ListView titleGears = openActivity(window, 2);
        AppRun.until(() -> AppRun.view(titleGears, "mixsdk_item_act_detail_just_line_request") != null, 5000);
        assertEquals("一区 青龙-剑客小白", text(AppRun.view(window, "mixsdk_act_detail_select_server_info")));
        AppRun.view(titleGears, "mixsdk_item_act_detail_just_line_request").performClick();
        View title = page(window, CustomTitleFragment.class);
        AppRun.until(() -> AppRun.view(title, "mixsdk_benefits_apply_item_layout_1") != null, 5000);
        ((EditText) AppRun.view(title, "mixsdk_benefits_apply_et_chenghao")).setText("剑圣");
        AppRun.view(title, "mixsdk_benefits_apply_confirm").performClick();
        AppRun.until(() -> AppRun.fragment(window, CustomTitleFragment.class) == null
                && AppRun.view(titleGears, "mixsdk_item_act_detail_qfgm_check") != null, 5000);
        AppRun.view(titleGears, "mixsdk_item_act_detail_qfgm_check").performClick();
        View titles = page(window, CustomizeTitleMainListFragment.class);
        AppRun.until(() -> AppRun.view(titles, "mixsdk_welfare_service_name") != null, 5000);
        assertEquals("剑圣", text(AppRun.view(titles, "mixsdk_welfare_service_name")));
        assertEquals("烈焰金", text(AppRun.view(titles, "mixsdk_tv_title_example")));

        // answers that come once the page has moved on, for the second role: the templates pulled again while the
        // server is slow (the first page's picture is due before they are back), a title and a server name sent and
        // their pages left
        StubServer.data().json().getAsJsonArray("roles").get(1).getAsJsonObject().addProperty("recharge", 128);
        back(window, CustomizeTitleMainListFragment.class);
        back(window, WelfareDetailFragment.class);
        View title2 = apply(window, 2, 1, CustomTitleFragment.class);
        AppRun.until(() -> AppRun.view(title2, "mixsdk_benefits_apply_item_layout_1") != null, 5000);
        synchronized (StubServer.class) { // the server answers nothing while this is held
            ((PullToRefreshLayout) AppRun.view(title2, "mixsdk_benefits_apply_refresh_view_body")).autoRefresh();
            shadowMainLooper().idleFor(Duration.ofSeconds(1));
        }
        assertTrue(AppRun.until(() -> AppRun.view(title2, "mixsdk_benefits_apply_item_layout_1") != null, 5000));
        ((EditText) AppRun.view(title2, "mixsdk_benefits_apply_et_chenghao")).setText("剑圣");
        ShadowToast.reset();
        synchronized (StubServer.class) {
            AppRun.view(title2, "mixsdk_benefits_apply_confirm").performClick();
            back(window, CustomTitleFragment.class);
        }
        back(window, WelfareDetailFragment.class);
        View name = apply(window, 1, 1, ApplyServiceNameFragment.class);
        ((EditText) AppRun.view(name, "mixsdk_et_apply_sname_name")).setText("白虎霸业");
        synchronized (StubServer.class) {
            AppRun.view(name, "mixsdk_tv_apply_submit").performClick();
            back(window, ApplyServiceNameFragment.class);
        }
        assertTrue(AppRun.until(AppRun::requestsAnswered, 5000));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The application page of the activity at that row, for the role at that place in the picker. */
    private static View apply(FragmentActivity window, int row, int role, Class<? extends Fragment> type)
            throws Exception {
        ListView gears = openActivity(window, row);
        AppRun.until(AppRun::requestsAnswered, 5000);
        AppRun.view(window, "mixsdk_act_detail_select_server_layout").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) AppRun.view(picker, "mixsdk_options1")).setCurrentItem(role);
        AppRun.view(picker, "mixsdk_id_btn_confirm").performClick();
        AppRun.until(() -> AppRun.view(gears, "mixsdk_item_act_detail_just_line_request") != null, 5000);
        AppRun.view(gears, "mixsdk_item_act_detail_just_line_request").performClick();
        return page(window, type);
    }

    /** Opens the welfare centre's activity at that row; the gear list of its detail page. */
    private static ListView openActivity(FragmentActivity window, int row) throws Exception {
        ListView actives = (ListView) AppRun.view(window, "mixsdk_welfare_center_list");
        actives.performItemClick(actives.getChildAt(row), row, row);
        AppRun.until(() -> AppRun.view(window, "mixsdk_act_detail_select_server_layout") != null, 5000);
        return (ListView) AppRun.view(window, "mixsdk_act_detail_list");
    }

    private static View page(FragmentActivity window, Class<? extends Fragment> type) throws Exception {
        AppRun.until(() -> AppRun.fragment(window, type) != null, 5000);
        return AppRun.fragment(window, type).getView();
    }

    /** The back button of the float window's page, once it has gone. */
    private static void back(FragmentActivity window, Class<? extends Fragment> type) throws Exception {
        ((Float$TransPluginActivity) window).goChildFragmentBack();
        AppRun.until(() -> AppRun.fragment(window, type) == null, 2000);
    }

    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
