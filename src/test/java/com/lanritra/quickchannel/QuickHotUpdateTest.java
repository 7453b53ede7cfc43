package com.lanritra.quickchannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A newer OUni patch on the server: auth downloads and unpacks it where the next start loads it, then goes on; the
 * quick build takes OUni's hot fix (its MixBackDoor.ini: HotFixFromPlatform=false), so the next start loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickHotUpdateTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
        StubServer.data().setOuniPatch("7.8", "csdk_1.1", false); // newer than the csdk channel's csdk_1.0
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void newerPatchIsUnpackedWhereTheNextStartLoadsIt() throws Exception {
        AppRun.quickAuth();
        Application app = RuntimeEnvironment.getApplication();
        TMFixSharedPreferences prefs = TMFixSharedPreferences.getInstance(app);
        assertTrue(AppRun.until(() -> !prefs.loadKey("patch_path_now").isEmpty(), 20000));
        File dir = new File(app.getFilesDir(), "OUniApi/OUniFixPatch/7.8/csdk_1.1");
        assertEquals(dir.getAbsolutePath(), prefs.loadKey("patch_path_now"));
        assertEquals("1", prefs.loadKey("patch_path_updata_status"));
        assertEquals("7.8", prefs.loadKey("patch_version_super_updata"));
        assertEquals("csdk_1.1", prefs.loadKey("patch_version_sdk_updata"));
        File patch = new File(dir, "OUniFixPatch.apk");
        assertArrayEquals(entry(StubFiles.ouniPatch("7.8", "csdk_1.1"), "OUniFixPatch.apk"), Files.readAllBytes(patch.toPath()));

        assertTrue(AppRun.patchLoadedAtNextStart(patch));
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
