package com.norlatro.layout.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.device.Gallery;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.dialog.afterlogin.servicecenter.PhotoViewDialog;
import com.norlatro.layout.dialog.afterlogin.servicecenter.ServiceCenterCommitDialog;
import com.norlatro.layout.fragment.servicecenter.FeedbackDetailsFragment;
import com.norlatro.layout.fragment.servicecenter.FeedbackFragment;
import com.norlatro.layout.fragment.servicecenter.FeedbackRecordFragment;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Feedback in the float window: an empty one refused, one with a photo from the album sent, the records, replies, photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FeedbackTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void sendFeedbackWithAPhotoThenReadTheRecords() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        FragmentActivity window = (FragmentActivity) AppRun.startFloatWindow(main, "6");
        ((Float$TransPluginActivity) window).goChildFragmentForword(new FeedbackFragment());
        View form = page(window, FeedbackFragment.class);

        ShadowToast.reset();
        AppRun.view(form, "mixsdk_commit").performClick();
        assertEquals("(MixSDK)请选择问题类型", AppRun.toast());

        AppRun.view(form, "mixsdk_select_problem").performClick();
        View types = Shadows.shadowOf(window.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) AppRun.view(types, "mixsdk_pull_box_layout")).getChildAt(2).performClick();
        assertEquals("充值问题", ((TextView) AppRun.view(form, "mixsdk_problem_text")).getText().toString());
        ((EditText) AppRun.view(form, "mixsdk_edit_problem_view")).setText("昨天充值了六元，平台币一直没有到账");
        ((EditText) AppRun.view(form, "mixsdk_edit_email")).setText("player@example.com");
        ((EditText) AppRun.view(form, "mixsdk_edit_role_name")).setText("剑客小白");

        Gallery.install(window);
        ((ViewGroup) AppRun.view(form, "mixsdk_add_pics_layout")).getChildAt(0).findViewById(
                window.getResources().getIdentifier("mixsdk_bitmap", "id", window.getPackageName())).performClick();
        AppRun.view(AppRun.dialog(SelectBottomSheetDialog.class), "mixsdk_photos").performClick();
        AppRun.until(() -> false, 300);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(window).getNextStartedActivityForResult();
        Activity album = Robolectric.buildActivity(PhotoAlbum$PortPluginActivity.class, pick.intent).setup().get();
        GridView photos = (GridView) AppRun.view(album, "mixsdk_gv_album");
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Shadows.shadowOf(window).receiveResult(pick.intent, Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        AppRun.until(() -> ((ViewGroup) AppRun.view(form, "mixsdk_add_pics_layout")).getChildCount() == 2, 2000);

        AppRun.view(form, "mixsdk_commit").performClick();
        AppRun.until(() -> AppRun.dialog(ServiceCenterCommitDialog.class) != null, 10000);
        JsonObject sent = StubServer.data().array("feedbacks").get(1).getAsJsonObject();
        assertEquals("昨天充值了六元，平台币一直没有到账", sent.get("feedback_content").getAsString());
        String picture = JsonParser.parseString(sent.get("feedback_pics").getAsString()).getAsJsonArray().get(0).getAsString();
        assertTrue(picture, picture.startsWith(StubServer.baseUrl() + "mixsdk-cloud/CloudPhoto/image_"));
        AppRun.view(AppRun.dialog(ServiceCenterCommitDialog.class), "mixsdk_affirm").performClick();
        AppRun.until(() -> AppRun.fragment(window, FeedbackFragment.class) == null, 2000);

        ((Float$TransPluginActivity) window).goChildFragmentForword(new FeedbackFragment());
        AppRun.view(page(window, FeedbackFragment.class), "mixsdk_tv_right").performClick();
        ListView records = (ListView) AppRun.view(page(window, FeedbackRecordFragment.class), "mixsdk_problem_list");
        AppRun.until(() -> records.getChildCount() >= 2, 5000);
        assertEquals("未回复", ((TextView) AppRun.view(records.getChildAt(0), "mixsdk_state")).getText().toString());
        assertEquals("已回复", ((TextView) AppRun.view(records.getChildAt(1), "mixsdk_state")).getText().toString());

        records.performItemClick(records.getChildAt(1), 1, 1);
        View reply = page(window, FeedbackDetailsFragment.class);
        AppRun.until(() -> AppRun.view(reply, "mixsdk_record_content") != null, 5000);
        assertEquals("您好，元宝已补发到您的角色，请重新登录查看。", ((TextView) AppRun.view(reply, "mixsdk_record_content")).getText().toString());
        ((Float$TransPluginActivity) window).goChildFragmentBack();
        AppRun.until(() -> AppRun.fragment(window, FeedbackDetailsFragment.class) == null, 2000);

        records.performItemClick(records.getChildAt(0), 0, 0);
        View details = page(window, FeedbackDetailsFragment.class);
        AppRun.until(() -> AppRun.view(details, "mixsdk_pics_layout") != null
                && ((ViewGroup) AppRun.view(details, "mixsdk_pics_layout")).getChildCount() == 1, 5000);
        ((ViewGroup) AppRun.view(details, "mixsdk_pics_layout")).getChildAt(0).performClick();
        assertEquals("1/1", AppRun.text(AppRun.dialog(PhotoViewDialog.class), "mixsdk_show_current_position"));
    }

    private static View page(FragmentActivity window, Class<? extends Fragment> type) throws Exception {
        AppRun.until(() -> AppRun.fragment(window, type) != null && AppRun.fragment(window, type).getView() != null, 5000);
        return AppRun.fragment(window, type).getView();
    }
}
