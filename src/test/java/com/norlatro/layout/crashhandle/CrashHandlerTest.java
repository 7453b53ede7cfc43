package com.norlatro.layout.crashhandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The two crash handlers of a release build (the test config runs as Debug, which installs neither; they are installed
 * here as the release build does): OUni's writes its crash log and ends the process, MixSDK's shows the crash dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private Thread.UncaughtExceptionHandler jvmHandler;

    @Before
    public void startServer() throws Exception {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        StubServer.stop();
    }

    @Test
    @SuppressWarnings("removal")
    public void ouniLogsAndExitsMixShowsTheCrash() throws Exception {
        MainActivity main = AppRun.toLoginDialog();

        // OUni's (OUniApi.appOnCreate when not Debug): a crash in a thread is written to the crash log, the process ends
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.dranolix.gamesdk.crash.CrashHandler.getInstance().init(main.getApplicationContext());
        AppRun.NoExit noExit = new AppRun.NoExit();
        System.setSecurityManager(noExit);
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("资源包解析失败");
            });
            worker.start();
            worker.join(5000);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(1), noExit.status);
        File[] logs = new File(Environment.getExternalStorageDirectory(), "OUniApi/Crash/null").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("crash_.*\\.log"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("资源包解析失败"));

        // MixSDK's (MixSDK.auth when not Debug): a crash on the main thread shows its dialog, whose text can be copied
        CrashHandler.getInstance().init(main);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("页面渲染失败"));
        Dialog crash = ShadowDialog.getLatestDialog();
        assertTrue(crash instanceof CrashDialog && crash.isShowing());
        assertEquals("显示异常信息", AppRun.text(crash, "mixsdk_crash_tv_title"));
        assertTrue(AppRun.text(crash, "mixsdk_crash_tv_message").contains("页面渲染失败"));
        AppRun.view(crash, "mixsdk_crash_tv_left").performClick(); // 复制
        assertEquals("(MixSDK)异常信息复制成功", AppRun.toast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("页面渲染失败"));
        // (no main-looper turn from here: the handler's own message loop would take over the test's thread)
    }
}
