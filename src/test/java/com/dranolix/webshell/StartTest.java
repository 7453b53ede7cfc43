package com.dranolix.webshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranolix.gamesdk.view.activity.OUniInitActivity;
import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.dranolix.gamesdk.view.dialog.UserAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The start: MainActivity, the guide screen, the privacy dialog and its links, then auth without a server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsGuideAndPrivacyThenFailsAuthWithoutServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity guide = AppRun.startNext();
        assertTrue(guide instanceof OUniInitActivity);

        assertTrue(AppRun.until(() -> AppRun.dialog(AuthPrivaceDialog.class) != null, 5000));
        Dialog privacy = AppRun.dialog(AuthPrivaceDialog.class);
        Spanned content = (Spanned) ((TextView) AppRun.view(privacy, "ouni_auth_personal_Info_guide_text_content")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(AppRun.view(privacy, "ouni_auth_personal_Info_guide_text_content"));
        Dialog agreement = AppRun.dialog(UserAgreementDialog.class);
        assertNotNull(agreement);
        WebView page = (WebView) AppRun.view(agreement, "ouni_user_agreement_web");
        assertEquals(AppRun.serverUrl() + "agreement/user.html", Shadows.shadowOf(page).getLastLoadedUrl());
        agreement.dismiss();

        AppRun.view(privacy, "ouni_auth_personal_Info_guide_tv_continue").performClick();
        assertTrue(AppRun.until(() -> "应用初始化失败，请退出游戏后重新启动游戏".equals(AppRun.toast()), 20000));
        assertTrue(guide.isFinishing());
    }
}
