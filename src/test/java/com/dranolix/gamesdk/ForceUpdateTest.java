package com.dranolix.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.dranolix.gamesdk.view.dialog.UpdataDialog;
import com.dranolix.server.StubFiles;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** A newer release on the server: the forced-update dialog downloads the APK with progress and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
        StubServer.data().setRelease("1.1.0").setDownloadRate(20 * 1024);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void newerReleaseIsDownloadedWithProgressAndInstalled() throws Exception {
        AppRun.phone();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.startNext();
        AppRun.until(() -> AppRun.dialog(AuthPrivaceDialog.class) != null, 5000);
        AppRun.view(AppRun.dialog(AuthPrivaceDialog.class), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        assertTrue(AppRun.until(() -> AppRun.dialog(UpdataDialog.class) != null, 20000));
        Dialog update = AppRun.dialog(UpdataDialog.class);
        assertEquals(StubServer.data().release().get("readme").getAsString(), AppRun.text(update, "ouni_updata_content"));
        assertTrue(StubServer.state().reports("hotUpdata").isEmpty());

        AppRun.view(update, "ouni_updata_download").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // mobile network
        shadowMainLooper().idle();
        assertEquals(View.GONE, AppRun.view(update, "ouni_updata_download").getVisibility());
        assertTrue(((AnimationDrawable) AppRun.view(update, "ouni_updata_loading_img").getBackground()).isRunning());
        assertTrue(AppRun.until(() -> AppRun.view(update, "ouni_updata_sum").getVisibility() == View.VISIBLE, 5000));
        byte[] served = StubFiles.apk("1.1.0");
        assertEquals(String.format("%.2fM", served.length / 1048576.0), AppRun.text(update, "ouni_updata_sum"));
        assertNotEquals(AppRun.text(update, "ouni_updata_sum") + "/", AppRun.text(update, "ouni_updata_real"));
        assertTrue(AppRun.text(update, "ouni_updata_speed").endsWith("kb/s"));

        Intent[] install = new Intent[1];
        assertTrue(AppRun.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install[0].getData();
        File apk = new File(UpdataDialog.getApkDownloadPath(RuntimeEnvironment.getApplication()), uri.getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.dranolix.webshell.fileprovider", apk), uri);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        java.lang.reflect.Field timer = UpdataDialog.class.getDeclaredField("mHandler");
        timer.setAccessible(true);
        ((android.os.Handler) timer.get(update)).sendEmptyMessage(0); // the progress timer's tick on its way at the end
        shadowMainLooper().idle();
        assertEquals(View.VISIBLE, AppRun.view(update, "ouni_updata_download").getVisibility()); // finished, not downloading
        assertEquals(View.GONE, AppRun.view(update, "ouni_updata_loading_img").getVisibility());
    }
}
