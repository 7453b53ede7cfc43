package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranolix.server.StubData;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.database.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Agreements: the user agreement and privacy pages from the register dialog, and the updated-privacy dialog at login
 * (left once, then agreed after its countdown).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementDialogTest {

    private static final String VERSION = "2025-06-01 00:00:00";

    @Before
    public void startServer() throws Exception {
        StubServer.data().json().addProperty("privacyUpdatedAt", VERSION);
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void agreementPagesThenTheUpdatedPrivacyPolicyAtLogin() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        AppRun.view(AppRun.dialog(LoginDialog.class), "mixsdk_login_tv_register").performClick();
        AppRun.until(() -> AppRun.dialog(RegisterTelDialog.class) != null, 5000);
        Dialog register = AppRun.dialog(RegisterTelDialog.class);
        AppRun.view(register, "mixsdk_register_tel_tv_agreement_text").performClick();
        Dialog user = AppRun.dialog(UserAgreementDialog.class);
        assertEquals(StubServer.baseUrl() + "agreement/user.html", loaded(user, "mixsdk_user_agreement_web"));
        AppRun.view(user, "mixsdk_user_agreement_iv_back").performClick();
        AppRun.view(register, "mixsdk_register_tel_tv_privacy_text").performClick();
        Dialog privacy = AppRun.dialog(PrivacyDialog.class);
        assertEquals(StubServer.baseUrl() + "agreement/privacy.html", loaded(privacy, "mixsdk_user_privacy_web"));
        AppRun.view(privacy, "mixsdk_user_privacy_iv_back").performClick();
        AppRun.until(() -> AppRun.dialog(PrivacyDialog.class) == null, 2000);
        AppRun.view(register, "mixsdk_register_tel_iv_back").performClick();
        AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000);

        // 隐私政策已更新：先不同意，回到登录框
        Dialog updated = logIn();
        assertEquals(StubServer.baseUrl() + "agreement/privacy.html", loaded(updated, "mixsdk_user_login_privacy_web"));
        AppRun.view(updated, "mixsdk_user_login_privacy_tv_exit").performClick();
        assertTrue(AppRun.until(() -> AppRun.dialog(LoginDialog.class) != null, 5000));
        assertNull(SessionCache.getUserInfo());

        updated = logIn();
        View agree = AppRun.view(updated, "mixsdk_user_login_privacy_tv_continue");
        assertFalse(agree.isEnabled());
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertTrue(agree.isEnabled());
        assertEquals("同意并继续", ((TextView) agree).getText().toString());
        agree.performClick();
        assertTrue(AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        AppRun.until(() -> VERSION.equals(StubData.str(StubServer.data().account("test001"), "agreedPrivacy")), 5000);
        assertEquals(VERSION, StubData.str(StubServer.data().account("test001"), "agreedPrivacy"));
    }

    /** Logs test001 in from the login dialog; the updated-privacy dialog it leads to. */
    private static Dialog logIn() throws Exception {
        Dialog login = AppRun.dialog(LoginDialog.class);
        ((TextView) AppRun.view(login, "mixsdk_login_et_account")).setText("test001");
        ((TextView) AppRun.view(login, "mixsdk_login_et_passwd")).setText("a123456");
        AppRun.view(login, "mixsdk_login_tv_confirm").performClick();
        AppRun.until(() -> AppRun.dialog(PrivacyAgreementDialog.class) != null, 20000);
        Dialog updated = AppRun.dialog(PrivacyAgreementDialog.class);
        assertNotNull("toast: " + AppRun.toast(), updated);
        return updated;
    }

    private static String loaded(Dialog dialog, String webIdName) {
        return shadowOf((WebView) AppRun.view(dialog, webIdName)).getLastLoadedUrl();
    }
}
