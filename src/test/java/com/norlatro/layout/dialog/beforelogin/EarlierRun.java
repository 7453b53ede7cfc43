package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;

import com.dranolix.server.StubServer;
import com.dranolix.server.StubState;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.UserInfoDao;

import org.robolectric.RuntimeEnvironment;

/**
 * What an earlier run of the app left on the phone after a password login, as LoginPresenter saves it: the account
 * in UserInfoDao with the tokens of that login (a session the server stand-in holds), and auto login on.
 */
final class EarlierRun {

    private EarlierRun() {
    }

    /** The account logged in by password at that time; returns the server's session of that login. */
    static StubState.Session loggedIn(String account, String password, long lastLoginTime) {
        Context context = RuntimeEnvironment.getApplication();
        StubState.Session session = StubServer.state().newSession(account, StubServer.data().accessTokenSeconds());
        UserInfo user = new UserInfo();
        user.setAccount(account);
        user.setPassword(password);
        user.setUserName(account);
        user.setToken(session.token);
        user.setAccessToken(session.accessToken);
        user.setRefreshToken(session.refreshToken);
        user.setLastLoginTime(String.valueOf(lastLoginTime));
        user.setLoginType(1);
        UserInfoDao dao = new UserInfoDao(context);
        dao.saveUser(user);
        dao.close();
        PrefsStore.getInstance(context).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, true);
        return session;
    }
}
