package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game page's calls after login: role report (and its checks), user name and token, a custom event, showSource. */
@RunWith(RobolectricTestRunner.class)
public class GameReportTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void pageCallsReachTheServer() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        MainActivity.InJavaScriptYLH5Interface page = AppRun.page(main);
        WebView web = (WebView) ((LinearLayout) main.findViewById(R.id.layout_web)).getChildAt(0);
        Uri url = Uri.parse(Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(url.getQueryParameter("username"), page.getUserName());
        assertEquals(url.getQueryParameter("token"), page.getToken());

        page.submitRoleInfo("{\"username\":\"" + page.getUserName() + "\",\"rolename\":\"勇者\",\"serverName\":\"一区\"}");
        assertEquals("请输入正确的角色ID", AppRun.toast());
        page.submitRoleInfo("{\"username\":\"" + page.getUserName() + "\",\"roleid\":\"r1001\",\"rolename\":\"勇者\","
                + "\"serverId\":\"1\",\"serverName\":\"一区\",\"roleLevel\":\"12\",\"datatype\":2}");
        assertTrue(AppRun.until(() -> !StubServer.state().reports("INSERT_GAME_INFO").isEmpty(), 5000));
        JsonObject role = StubServer.state().reports("INSERT_GAME_INFO").get(0);
        assertEquals("r1001", role.get("roleid").getAsString());
        assertEquals("勇者", role.get("roleName").getAsString());
        assertEquals("12", role.get("level").getAsString());
        assertEquals("1", role.get("dataType").getAsString()); // datatype 2 = 升级 (submitType 1)
        assertTrue(AppRun.until(() -> !StubServer.state().reports("getRole").isEmpty(), 5000)); // the deep role report

        OUniApi.submitEventInfo(main, "first_recharge_view", "{\"from\":\"shop\"}"); // the game's own call
        assertTrue(AppRun.until(() -> !StubServer.state().reports("REPORT_EVENT_TRACKING").isEmpty(), 5000));
        assertTrue(StubServer.state().reports("REPORT_EVENT_TRACKING").get(0).get("jsonStr").getAsString()
                .contains("\"evenId\":\"first_recharge_view\""));

        page.showSource("{\"message\":\"账号存在异常登录\"}");
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("（警告）请联系客服：账号存在异常登录", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
    }
}
