package com.lanritra.quickchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.google.gson.JsonObject;
import com.lanritra.basicprj.dialog.NoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Login in the quick build: QuickSDK's user (signed in at its prompt), the csdk's deep login and its check on the
 * server stand-in, then the game page with the juhe user's name and token; a refused deep login logs the channel out
 * and the game tries again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void refusedThenDeepLoginAndCheckOpenTheSignedGamePage() throws Exception {
        MainActivity main = AppRun.quickAuth();
        assertTrue(AppRun.until(OUniApi::isAuth, 20000));
        JsonObject game = StubServer.data().game("10001");
        String pkey = game.get("pkey").getAsString();
        game.addProperty("pkey", "another key");
        AppRun.quickSignIn("player1", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> AppRun.dialog(AlertDialog.class) != null && AppRun.quickPrompt() == null, 20000));
        AlertDialog refused = (AlertDialog) AppRun.dialog(AlertDialog.class);
        assertEquals("flag校验失败", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(OUniApi.isLogin());
        game.addProperty("pkey", pkey);

        AppRun.quickSignIn("player1", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        assertNotNull(AppRun.dialog(NoticeDialog.class)); // the notice to show after login
        WebView page = (WebView) ((LinearLayout) main.findViewById(R.id.layout_web)).getChildAt(0);
        Uri url = Uri.parse(Shadows.shadowOf(page).getLastLoadedUrl());
        String username = url.getQueryParameter("username");
        String token = url.getQueryParameter("token");
        assertTrue(username.startsWith("jh"));
        assertEquals(OUniApi.getUserName(), username);
        assertEquals(StubServer.state().juheUserByToken(token), username);
        String key = "5dbb3796415246d9dc52971833c36d84"; // ouni_config.info's PKey, decrypted
        assertEquals(Md5Util.MD5("android" + url.getQueryParameter("time") + username + key), url.getQueryParameter("sign"));
        assertTrue(AppRun.until(() -> !StubServer.state().reports("checkToken").isEmpty(), 5000));
        assertEquals(token, StubServer.state().reports("checkToken").get(0).get("token").getAsString());
    }
}
