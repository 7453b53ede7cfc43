package com.lanritra.quickchannel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;

import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.lanritra.basicprj.activity.SplashCsdkActivity;
import com.lanritra.basicprj.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick build's start: the QuickSDK splash, the csdk splash and its permission list, then the game activity. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartTest {

    @Test
    public void splashesAskThePermissionListThenStartTheGameEvenWhenDenied() throws Exception {
        AppRun.phone();
        SplashActivity quick = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, quick.getRequestedOrientation());
        AppRun.until(() -> quick.isFinishing(), 5000);
        Activity splash = AppRun.startNext();
        assertTrue(splash instanceof SplashCsdkActivity);

        assertTrue(AppRun.until(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000));
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        AppRun.answerPermissions(splash, false);
        Dialog denied = AppRun.dialog(ConfirmDialog.class);
        assertEquals("权限获取失败，你可以到应用详情页中权限相关内容自行授权！", AppRun.text(denied, "tv_content"));
        AppRun.view(denied, "tv_no").performClick();
        assertFalse(denied.isShowing());

        assertTrue(AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000));
        assertTrue(AppRun.startNext() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }
}
