package com.lanritra.quickchannel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.lanritra.basicprj.main.MainSDK;
import com.quicksdk.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout and switch in the quick build: the page's logout logs out of QuickSDK and the csdk, and the game logs in
 * again; an account switch in QuickSDK's own page ends the session too, and the next login is the other account.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLogoutTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void logoutAndSwitchEndTheSessionAndTheGameLogsInAgain() throws Exception {
        MainActivity main = AppRun.quickToGamePage();
        String first = OUniApi.getUserName();
        String firstToken = OUniApi.getToken();

        AppRun.page(main).logout();
        assertTrue(AppRun.until(() -> !AppRun.gameShown(main), 5000));
        assertFalse(MainSDK.isLogin());
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        assertTrue(first.equals(OUniApi.getUserName()) && !firstToken.equals(OUniApi.getToken()));

        User.getInstance().switchAccountForTest(main);
        assertTrue(AppRun.until(() -> !AppRun.gameShown(main), 5000));
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        assertNotEquals(first, OUniApi.getUserName());
    }
}
