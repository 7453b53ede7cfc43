package com.norlatro.layout.dialog.beforelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.dranolix.webshell.R;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.UserInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The next start logs the saved account in with its token (SessionCache.autoLogin); an expired one is refreshed. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void savedTokenExpiredSinceTheLastRunIsRefreshed() throws Exception {
        String expired = EarlierRun.loggedIn("test002", "b123456", System.currentTimeMillis()).accessToken;
        StubServer.state().expireTokens("test002");
        MainActivity main = AppRun.toLoginDialog();
        assertTrue("toast: " + AppRun.toast(), AppRun.until(() -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE, 20000));
        assertEquals("test002", SessionCache.getUserInfo().getUserName());

        String accessToken = SessionCache.getUserInfo().getAccessToken();
        assertNotEquals(expired, accessToken);
        assertNotNull(StubServer.state().byAccessToken(accessToken));
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        UserInfo saved = dao.getLatestUserByAccount("test002");
        dao.close();
        assertEquals(accessToken, saved.getAccessToken());
    }
}
