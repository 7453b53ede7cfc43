package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.Gallery;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.dialog.PermissionTipDialog;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The avatar of the profile edit: a photo of the phone's album, uploaded to the cloud photo store, saved. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void albumPhotoBecomesTheSavedAvatar() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.install(photo.getAbsolutePath());
        JsonObject account = StubServer.data().addAccount("h17face01", "pass1234", "");

        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "h17face01", "pass1234"));
        Activity window = AppRun.openFloatWindow(main);
        AppRun.view(window, "mixsdk_rlay_head_body").performClick();
        AppRun.until(() -> AppRun.view(window, "mixsdk_rlay_item_head") != null, 5000);
        AppRun.view(window, "mixsdk_rlay_item_head").performClick();
        AppRun.view(AppRun.dialog(GetPhotoDialog.class), "mixsdk_photos").performClick();
        AppRun.view(AppRun.dialog(PermissionTipDialog.class), "mixsdk_nomal_tv_right").performClick(); // camera, storage
        AppRun.until(() -> false, 300);

        ShadowActivity.IntentForResult asked = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(PhotoAlbum$PortPluginActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(PhotoAlbum$PortPluginActivity.class, asked.intent).setup().get();
        GridView grid = (GridView) AppRun.view(album, "mixsdk_gv_album");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(album.isFinishing());
        shadowOf(window).receiveResult(asked.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertTrue(AppRun.until(() -> AppRun.view(window, "mixsdk_empty_layout") == null, 10000)); // upload done

        AppRun.view(window, "mixsdk_btn_commit").performClick();
        assertTrue(AppRun.until(() -> "(MIXSDK)保存成功".equals(AppRun.toast()), 5000));
        String avatar = account.get("avatar").getAsString();
        String key = avatar.substring(avatar.indexOf(StubServer.data().object("oss").get("bucket").getAsString()));
        assertTrue(avatar, key.matches("[\\w-]+/CloudPhoto/image_[0-9a-f-]+\\.jpeg"));
        assertNotNull(StubServer.state().object(key)); // the upload reached the store
        assertEquals(avatar, StubServer.baseUrl() + key);
    }
}
