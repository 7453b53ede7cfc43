package com.lanritra.quickchannel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.lanritra.basicprj.main.MainSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout and switch in the quick build: the page's logout logs out of QuickSDK and the csdk, and the game logs in
 * again (a cancelled sign-in is asked again, another account may sign in); an account switch in QuickSDK ends the
 * session too, and the next login is the other account.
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
        AppRun.quickSignIn("player1", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        assertTrue(first.equals(OUniApi.getUserName()) && !firstToken.equals(OUniApi.getToken()));

        AppRun.page(main).logout();
        AppRun.quickSignIn("player1", DialogInterface.BUTTON_NEGATIVE);
        AppRun.quickSignIn("player2", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        String second = OUniApi.getUserName();
        assertNotEquals(first, second);

        AppRun.page(main).logout();
        AppRun.quickSignIn("player3", DialogInterface.BUTTON_NEUTRAL);
        AppRun.quickSignIn("player3", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppRun.until(() -> AppRun.gameShown(main), 20000));
        assertNotEquals(second, OUniApi.getUserName());
    }
}
