package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranolix.device.Device;
import com.dranolix.server.StubServer;
import com.dranolix.server.StubState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On the phone (the device): a password login, then the next starts log the saved account in by themselves
 * (SessionCache.autoLogin), also when its access token has expired since (the refresh path).
 */
public class AutoLoginTest {

    private static final Pattern GAME_PAGE = Pattern.compile("url=\\S+/game/index\\.html\\?username=jh\\d+_(\\w+)&");

    @Before
    public void startServer() throws Exception {
        StubServer.start(Device.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void savedAccountLogsInByItselfAtTheNextStartsAlsoWithItsTokenExpired() {
        String first = Device.run("wait 1500", "tap 同意", "wait 7000", "tap 同意并继续", "wait 3000",
                "type mixsdk_login_et_account test002", "type mixsdk_login_et_passwd b123456", "tap 登录", "wait 3000",
                "screen", "restart");
        assertGamePageOfTest002(first);

        String next = Device.run("wait 6000", "screen", "restart");
        assertFalse(next, next.contains("LoginDialog"));
        assertGamePageOfTest002(next);

        List<StubState.Session> before = StubServer.state().sessions("test002");
        StubServer.state().expireTokens("test002");
        String refreshed = Device.run("wait 6000", "screen");
        assertFalse(refreshed, refreshed.contains("LoginDialog"));
        assertGamePageOfTest002(refreshed);
        assertTrue(before.stream().anyMatch(session -> !session.expired())); // the saved session's tokens renewed
    }

    private static void assertGamePageOfTest002(String screen) {
        Matcher page = GAME_PAGE.matcher(screen);
        assertTrue(screen, page.find());
        assertEquals("test002", page.group(1));
    }
}
