package com.dranolix.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.manager.config.SdkConfigStore;
import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The deepmix build from MainActivity: OUni's own calls on the server stand-in (gateway keys, forced-update check,
 * hot-update check, activation) on the way to the provider. MixSDK's own auth and login: MixSdkLoginTest.
 */
@RunWith(RobolectricTestRunner.class)
public class OUniServerTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void authStoresServerKeysChecksUpdatesAndActivatesOnce() throws Exception {
        AppRun.toLoginDialog();
        assertTrue(OUniApi.isAuth());

        SdkConfigStore config = SdkConfigStore.getInstance();
        assertEquals(StubServer.generalKey(), config.getString("String_VIPARA_General"));
        assertEquals(StubServer.generalIv(), config.getString("String_iv_key_General"));
        assertEquals(StubServer.rsaPrivateKey(), config.getString("String_RSA_General"));

        // the server reads these only with the key handed out above, and they come before the provider's auth
        List<JsonObject> check = StubServer.state().reports("checkUpdata");
        assertEquals(1, check.size());
        assertEquals("1.0.0", check.get(0).get("version").getAsString());
        assertEquals("1001", check.get(0).get("channel").getAsString());
        List<JsonObject> hot = StubServer.state().reports("hotUpdata");
        assertEquals(1, hot.size());
        assertEquals(OUniApi.getSuperSDKVersion(), hot.get(0).get("superver").getAsString());
        assertEquals(OUniApi.getSDKVersion(), hot.get(0).get("sdkver").getAsString());

        assertTrue(AppRun.until(() -> StubServer.state().reports("activeInfo").size() == 1, 5000));
        JsonObject active = StubServer.state().reports("activeInfo").get(0);
        assertEquals("10001", active.get("pid").getAsString());
        assertEquals("1001", active.get("channel").getAsString());
        assertFalse(AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).loadBooleanKey("NEED_DEEP_ACTIVE_INFO", true));
    }
}
