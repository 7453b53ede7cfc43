package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Box-app login: with no box app the install prompt; with it, the app's authorisation logs the player in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAuthDialogTest {

    @Before
    public void startServer() throws Exception {
        StubServer.data().setNowTime("boxLoginStatus", "1");
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void installPromptThenLoginThroughTheBoxApp() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        View other = AppRun.view(AppRun.dialog(LoginDialog.class), "mixsdk_login_tv_other");
        assertEquals(View.VISIBLE, other.getVisibility());
        other.performClick();
        AppRun.until(() -> AppRun.dialog(ThirdPartyAuthDialog.class) != null, 5000);
        AppRun.view(AppRun.dialog(ThirdPartyAuthDialog.class), "mixsdk_login_other_layout_fun").performClick();
        AppRun.until(() -> AppRun.dialog(ConfirmDialog.class) != null, 5000);
        Dialog prompt = AppRun.dialog(ConfirmDialog.class);
        assertEquals("你还未安装番茄Fun，请先安装", AppRun.text(prompt, "mixsdk_crash_tv_message"));
        AppRun.view(prompt, "mixsdk_crash_tv_left").performClick();
        AppRun.until(() -> AppRun.dialog(ConfirmDialog.class) == null, 5000);
        assertNull(AppRun.startNext());

        // 安装盒子后再授权
        installBoxApp();
        AppRun.view(AppRun.dialog(ThirdPartyAuthDialog.class), "mixsdk_login_other_layout_fun").performClick();
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(auth);
        assertEquals("ylhzmarket", auth.getData().getScheme());
        assertEquals(main.getPackageName(), auth.getData().getQueryParameter("packagename"));

        String boxToken = StubServer.state().newSession("test001", 3600).accessToken;
        Intent answer = new Intent("ylhzmarket.otherapp.auth");
        answer.putExtra("result", "1");
        answer.putExtra("token", boxToken);
        answer.putExtra("packagename", main.getPackageName());
        answer.putExtra("username", "test001");
        RuntimeEnvironment.getApplication().sendBroadcast(answer);
        assertTrue("toast: " + AppRun.toast(), AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        assertEquals("test001", SessionCache.getUserInfo().getUserName());
    }

    /** The box app (com.ylwl.market) with its authorisation page for ylhzmarket:// links. */
    private static void installBoxApp() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo box = new PackageInfo();
        box.packageName = "com.ylwl.market";
        box.applicationInfo = new ApplicationInfo();
        box.applicationInfo.packageName = box.packageName;
        packages.installPackage(box);
        ComponentName page = new ComponentName(box.packageName, "com.ylwl.market.AuthActivity");
        packages.addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("ylhzmarket");
        packages.addIntentFilterForActivity(page, filter);
    }
}
