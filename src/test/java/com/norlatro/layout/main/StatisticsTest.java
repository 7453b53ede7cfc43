package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.H5Activity$TransPluginActivity;
import com.norlatro.layout.dialog.afterlogin.ExitGameDialog;
import com.norlatro.messagecollect.CollectSharedPreferences;
import com.norlatro.messagecollect.CollectTimerReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The statistics: retention days (CollectManager's timer), page clicks and stays, an advert click. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void retentionClicksAndStays() throws Exception {
        // the phone's first activity was recorded 25 hours ago
        RuntimeEnvironment.getApplication().getSharedPreferences("MixCollect_SY", Context.MODE_PRIVATE).edit()
                .putLong(CollectSharedPreferences.APP_ACTIVE_FIRST_TIME, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(CollectTimerReceiver.hasRegisterReceiver());
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        AppRun.until(() -> false, 200);
        assertTrue(ShadowLog.getLogsForTag("CollectManager").stream().anyMatch(log -> log.msg.startsWith("24h_stay")));

        // the float window: the personal page's click (type 4) on entering, its stay on leaving
        Float$TransPluginActivity window = (Float$TransPluginActivity) AppRun.openFloatWindow(main);
        assertEquals("4", StubServer.state().reports("CLICK_DATA_COLLECTION").get(0).get("type").getAsString());
        AppRun.until(() -> false, 1500);
        window.cancelActivity();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(window);
        assertTrue(AppRun.until(() -> !StubServer.state().reports("CLICK_OL_TIME_COLLECTION").isEmpty(), 5000));
        assertEquals("4", StubServer.state().reports("CLICK_OL_TIME_COLLECTION").get(0).get("type").getAsString());

        // the exit dialog's advert: a click report, its page
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.until(() -> AppRun.view(AppRun.dialog(ExitGameDialog.class), "mixsdk_iv_gif_logout_ad").isShown(), 5000);
        AppRun.view(AppRun.dialog(ExitGameDialog.class), "mixsdk_iv_gif_logout_ad").performClick();
        assertTrue(AppRun.until(() -> !StubServer.state().reports("CLICK_LOCATION_STATISTICS").isEmpty(), 5000));
        assertEquals("10", StubServer.state().reports("CLICK_LOCATION_STATISTICS").get(0).get("clickType").getAsString());
        Activity advert = AppRun.startNext();
        assertTrue(advert instanceof H5Activity$TransPluginActivity);
    }
}
