package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.main.MixSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * MixSDK's own hot update during its auth: the server holds a newer, mandatory patch; the update dialog downloads
 * and unpacks it where the next start loads it from (FixSharedPreferences), then the game is to be restarted: the
 * next start loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateDialogTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().setMixPatch("1.1", true);
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void mandatoryPatchIsDownloadedForTheNextStart() throws Exception {
        assertEquals("1.0", MixSDK.getFixSDKVersion());
        // 同 AppRun.toLoginDialog 的开头：强制热更时停在更新弹窗
        AppRun.phone();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.startNext();
        AppRun.until(() -> AppRun.dialog(AuthPrivaceDialog.class) != null, 5000);
        AppRun.view(AppRun.dialog(AuthPrivaceDialog.class), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        AppRun.until(() -> AppRun.dialog(HotUpdateDialog.class) != null, 20000);
        Dialog update = AppRun.dialog(HotUpdateDialog.class);
        assertNotNull("toast: " + AppRun.toast(), update);
        assertEquals("修复已知问题", AppRun.text(update, "mixsdk_hot_tv_message"));
        assertEquals(View.GONE, AppRun.view(update, "mixsdk_hot_tv_left").getVisibility());

        AppRun.view(update, "mixsdk_hot_tv_right").performClick();
        assertEquals(View.VISIBLE, AppRun.view(update, "mixsdk_hot_layout_loading").getVisibility());
        AppRun.until(() -> AppRun.toast() != null, 10000);
        assertEquals("(MixSDK)系统资源更新完毕，重启后生效，即将退出游戏", AppRun.toast());

        Context context = RuntimeEnvironment.getApplication();
        String dir = FixSharedPreferences.getInstance(context).loadKey("patch_path_now");
        assertEquals(new File(context.getFilesDir(), "MixApi/MixFixPatch/1.1").getAbsolutePath(), dir);
        byte[] dex = Files.readAllBytes(new File(dir, "MixFixPatch.dex").toPath());
        assertTrue(new String(dex, "UTF-8").startsWith("dex\n035"));
        assertEquals("1.1", MixSDK.getFixSDKVersion());
        // the deepmix build takes MixSDK's hot fix (its MixBackDoor.ini: HotFixFromPlatform=true)
        assertTrue(AppRun.patchLoadedAtNextStart(new File(dir, "MixFixPatch.dex")));
    }
}
