package com.norlatro.layout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.NorlatroSecurePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The deepmix build from MainActivity: OUni's and MixSDK's auth on the server stand-in, then login by password. */
@RunWith(RobolectricTestRunner.class)
public class MixSdkLoginTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void authThenLoginOpensTheSignedGamePage() throws Exception {
        MainActivity main = AppRun.toLoginDialog();
        assertTrue(MixSDK.isInited());
        assertEquals(StubServer.generalKey(), NorlatroSecurePrefs.getInstance().getStringValue("String_VIPARA_General"));
        assertTrue(InterfacePrefs.getInstance().getStringValue("LOGIN").startsWith(StubServer.baseUrl()));

        assertFalse(AppRun.logIn(main, "test001", "wrong99"));
        assertEquals("账号或密码错误，还可尝试2次", AppRun.toast());

        assertTrue(AppRun.logIn(main, "test001", "a123456"));
        WebView page = (WebView) ((LinearLayout) main.findViewById(R.id.layout_web)).getChildAt(0);
        Uri url = Uri.parse(Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(AppRun.serverUrl() + "game/index.html"));
        String username = url.getQueryParameter("username");
        assertEquals(MixSDK.getUserInfo().getUserName(), username);
        assertFalse(url.getQueryParameter("token").isEmpty());
        String key = "5dbb3796415246d9dc52971833c36d84"; // ouni_config.info's PKey, decrypted
        assertEquals(Md5Util.MD5("android" + url.getQueryParameter("time") + username + key), url.getQueryParameter("sign"));
    }
}
