package com.norlatro.layout.fragment.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;
import android.widget.GridView;

import com.dranolix.device.Device;
import com.dranolix.device.Gallery;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.norlatro.layout.dialog.PermissionTipDialog;
import com.norlatro.layout.dialog.afterlogin.GetPhotoDialog;
import com.taltevia.photoalbum_camera.camera.Camera2$PortPluginActivity;
import com.taltevia.photoalbum_camera.crop.ImageCrop$PortPluginActivity;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/** The avatar of the profile edit: a photo of the phone's album, then a camera shot cropped square, each uploaded to the cloud photo store, saved. */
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
    public void albumPhotoThenCameraShotBecomeTheSavedAvatar() throws Exception {
        Gallery.install();
        JsonObject account = StubServer.data().addAccount("h17face01", "pass1234", "");

        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "h17face01", "pass1234"));
        Activity window = AppRun.openFloatWindow(main);
        AppRun.view(window, "mixsdk_rlay_head_body").performClick();
        AppRun.until(() -> AppRun.view(window, "mixsdk_rlay_item_head") != null, 5000);
        AppRun.view(window, "mixsdk_rlay_item_head").performClick();
        AppRun.view(AppRun.dialog(GetPhotoDialog.class), "mixsdk_photos").performClick();
        AppRun.view(AppRun.dialog(PermissionTipDialog.class), "mixsdk_nomal_tv_right").performClick(); // camera
        AppRun.answerPermissions(window, true);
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

        // the camera: a shot, cropped to a square
        shadowOf(window).clearNextStartedActivities();
        assertTrue(AppRun.until(() -> AppRun.view(window, "mixsdk_btn_commit") == null, 5000)); // saved: back to the personal centre
        AppRun.view(window, "mixsdk_rlay_head_body").performClick();
        AppRun.until(() -> AppRun.view(window, "mixsdk_rlay_item_head") != null, 5000);
        AppRun.view(window, "mixsdk_rlay_item_head").performClick();
        AppRun.view(AppRun.dialog(GetPhotoDialog.class), "mixsdk_photograph").performClick();
        AppRun.view(AppRun.dialog(PermissionTipDialog.class), "mixsdk_nomal_tv_right").performClick(); // storage
        AppRun.answerPermissions(window, true);
        AppRun.until(() -> false, 300);
        asked = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(Camera2$PortPluginActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(Camera2$PortPluginActivity.class, asked.intent).setup().get();
        Device.createSurface((SurfaceView) AppRun.view(camera, "mixsdk_sf_camera"));
        AppRun.view(camera, "mixsdk_tv_takephoto").performClick();
        assertTrue(AppRun.until(() -> shadowOf(camera).peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult toCrop = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(ImageCrop$PortPluginActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(ImageCrop$PortPluginActivity.class, toCrop.intent).setup().get();
        AppRun.view(crop, "mixsdk_tv_crop_confirm").performClick();
        shadowOf(camera).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(camera.isFinishing());
        String cropped = shadowOf(camera).getResultIntent().getStringExtra("extra_result_items");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertEquals(60, size.outWidth);
        assertEquals(60, size.outHeight);
        shadowOf(window).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertTrue(AppRun.until(() -> AppRun.view(window, "mixsdk_empty_layout") == null, 10000));
        AppRun.view(window, "mixsdk_btn_commit").performClick();
        assertTrue(AppRun.until(() -> !avatar.equals(account.get("avatar").getAsString()), 5000));
        String shot = account.get("avatar").getAsString();
        assertNotNull(StubServer.state().object(shot.substring(StubServer.baseUrl().length())));
    }
}
