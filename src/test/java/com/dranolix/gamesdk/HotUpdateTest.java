package com.dranolix.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.dranolix.gamesdk.api.OUniApplication;
import com.dranolix.gamesdk.utils.TMFixSharedPreferences;
import com.dranolix.server.StubFiles;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A newer OUni patch on the server: auth downloads and unpacks it where the next start loads it, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
        StubServer.data().setOuniPatch("7.8", "4.0", false);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void newerPatchIsUnpackedWhereTheNextStartLoadsIt() throws Exception {
        AppRun.toLoginDialog();
        Application app = RuntimeEnvironment.getApplication();
        TMFixSharedPreferences prefs = TMFixSharedPreferences.getInstance(app);
        File dir = new File(app.getFilesDir(), "OUniApi/OUniFixPatch/7.8/4.0");
        assertEquals(dir.getAbsolutePath(), prefs.loadKey("patch_path_now"));
        assertEquals("1", prefs.loadKey("patch_path_updata_status"));
        assertEquals("7.8", prefs.loadKey("patch_version_super_updata"));
        assertEquals("4.0", prefs.loadKey("patch_version_sdk_updata"));
        File patch = new File(dir, "OUniFixPatch.apk");
        assertArrayEquals(entry(StubFiles.ouniPatch("7.8", "4.0"), "OUniFixPatch.apk"), Files.readAllBytes(patch.toPath()));

        // the next start: the Application's attachBaseContext hands the patch to DroidFix
        ShadowLog.reset();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new OUniApplication(), app.getBaseContext());
        boolean loaded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DroidFix")) {
            loaded |= item.msg.endsWith(patch.getAbsolutePath());
        }
        assertTrue(loaded);
    }

    private static byte[] entry(byte[] zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.getName().equals(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    return out.toByteArray();
                }
            }
        }
        throw new AssertionError(name + " not in the bundle");
    }
}
