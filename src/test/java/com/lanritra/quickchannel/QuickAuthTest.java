package com.lanritra.quickchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.main.MainSDK;
import com.quicksdk.utility.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The csdk's init/auth in the quick build: the game's keys from ouni_config, the notice, then QuickSDK's init. */
@RunWith(RobolectricTestRunner.class)
public class QuickAuthTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void authTakesTheNoticeAndInitsQuickSdk() throws Exception {
        AppRun.quickToGamePage();
        assertTrue(MainSDK.isYLSdkInit());
        assertEquals("10001", CsdkContants.PID);
        assertEquals("1001", CsdkContants.DEEP_CHANNEL);
        assertEquals("游戏公告", UserHelper.getNoticeBean().getTitle());
        assertEquals(AppRun.serverUrl() + "page/notice-1.html", UserHelper.getNoticeBean().getUrl());
        assertEquals("18340256917360581294723015680193", AppConfig.getInstance().getProductCode());
        assertTrue(SpUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean(QuickCsdkMain.ARGEE_REGISTER_FLAG, false));
    }
}
