package com.lanritra.quickchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.server.StubServer;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role submit in the quick build: the page's role goes to the juhe server (getRole) under the juhe user. */
@RunWith(RobolectricTestRunner.class)
public class QuickRoleTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void pageRoleReachesTheServer() throws Exception {
        MainActivity main = AppRun.quickToGamePage();
        AppRun.page(main).submitRoleInfo("{\"username\":\"" + OUniApi.getUserName() + "\",\"roleid\":\"r1001\","
                + "\"rolename\":\"张三丰\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleLevel\":\"12\",\"datatype\":2}");
        assertTrue(AppRun.until(() -> !StubServer.state().reports("getRole").isEmpty(), 10000));
        JsonObject role = StubServer.state().reports("getRole").get(0);
        assertEquals(OUniApi.getUserName(), role.get("username").getAsString());
        assertEquals("r1001", role.get("roleID").getAsString());
        assertEquals("%E5%BC%A0%E4%B8%89%E4%B8%B0", role.get("role").getAsString());
        assertEquals("12", role.get("level").getAsString());
        assertEquals("1", role.get("dataType").getAsString());
    }
}
