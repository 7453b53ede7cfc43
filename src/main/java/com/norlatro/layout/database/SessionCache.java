/*
 * Keeps the SDK's login session as static in-memory state: the session id, the current and login
 * user, the role, the server time and config info, and the float response. The user getters run
 * under the class lock and return a new UserInfo built from the stored one. Role and time info
 * fall back to empty objects. The policy checks turn NowTimeInfo status strings into booleans with
 * fixed defaults. autoLogin reads the latest saved user through UserInfoDao and either logs in
 * with stored tokens or shows the account dialog.
 */
package com.norlatro.layout.database;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.presenter.LoginPresenter;
import com.norlatro.messagecollect.CollectManager;

/**
 * <p>
 * <b>功能描述：</b>用于存储SDK项目中的登录状态等信息<br/>
 * </p>
 */
public class SessionCache {

    private static String sessionId;
    private static UserInfo userInfo;
    private static UserInfo loginUserInfo;
    private static RoleInfo roleInfo;
    private static NowTimeInfo nowTimeInfo;
    private static FloatInfoResponse floatInfoResponse;

    public static UserInfoCache getInstance() {
        // This returns the UserInfoCache singleton, not a SessionCache.
        return UserInfoCache.getInstance();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SessionCache.sessionId = sessionId;
    }

    public static RoleInfo getRoleInfo() {
        if (roleInfo == null) {
            // The empty RoleInfo is not stored, so each call while no role is set gives a fresh
            // object, and changes made to it are lost.
            return new RoleInfo(); // 未设置时返回空实例
        }
        return roleInfo;
    }

    public static void setRoleInfo(RoleInfo roleInfo) {
        SessionCache.roleInfo = roleInfo;
    }

    public static FloatInfoResponse getFloatInfoResponse() {
        return floatInfoResponse;
    }

    public static void setFloatInfoResponse(FloatInfoResponse floatInfoResponse) {
        SessionCache.floatInfoResponse = floatInfoResponse;
    }

    public static synchronized void setUserInfo(UserInfo _userInfo) {
        userInfo = _userInfo;

        // A non-empty user name becomes the collector's unique id. Setting null or a user with an
        // empty name leaves the previous id in place.
        if (userInfo != null){
            if (!TextUtils.isEmpty(userInfo.getUserName()))
            CollectManager.getInstance().setUserUniqueID(userInfo.getUserName());
        }

    }

    @SuppressWarnings("unused")
    public static synchronized void setLoginUserInfo(UserInfo _loginUserInfo) {
        loginUserInfo = _loginUserInfo;
    }

    public static synchronized UserInfo getUserInfo() {
        if (userInfo != null) {
            // Callers get a new object built with the stored user, never the stored reference
            // itself.
            return new UserInfo(userInfo, true);
        } else {
            return null;
        }
    }

    public static synchronized UserInfo getLoginUserInfo() {
        if (loginUserInfo != null) {
            return new UserInfo(loginUserInfo, true);
        } else {
            return null;
        }
    }


    public static void setNowTimeInfo(NowTimeInfo nowTimeInfo) {
        // When one time info replaces another, the new object inherits the two force-bind-phone
        // flags from the old one. For example, an old login flag of true survives a refresh whose
        // object says false. Passing null clears the field.
        if (SessionCache.nowTimeInfo != null && nowTimeInfo != null) {
            nowTimeInfo.setForceBindPhoneByLogin(SessionCache.nowTimeInfo.isForceBindPhoneByLogin());
            nowTimeInfo.setForceBindPhoneByRegister(SessionCache.nowTimeInfo.isForceBindPhoneByRegister());
        }
        SessionCache.nowTimeInfo = nowTimeInfo;
    }


    public static NowTimeInfo getNowTimeInfo() {
        if (nowTimeInfo == null) {
            // This lazily stores an empty instance. Later status checks then see blank strings and
            // take their defaults.
            nowTimeInfo = new NowTimeInfo();
        }
        return nowTimeInfo;
    }

    /**
     * 实名认证
     *
     * @return true:必须实名认证（默认），false:不需要实名认证
     */
    public static boolean isCertificationRequired() {
        // Only "1" means certification is required, and "0" or any other non-empty value means it
        // is not. Null time info or an empty status defaults to required.
        if (nowTimeInfo != null && !TextUtils.isEmpty(nowTimeInfo.getCertificationsStatus())) {
            return "1".equals(nowTimeInfo.getCertificationsStatus());
        }
        return true;
    }

    /**
     * 支付限制
     *
     * @return true:支付受限（默认），false:支付不受限
     */
    public static boolean isPayRestricted() {
        // This follows the same rule as certification: "1" or a missing status means restricted,
        // and any other value means not restricted.
        if (nowTimeInfo != null && !TextUtils.isEmpty(nowTimeInfo.getPayRestrictStatus())) {
            return "1".equals(nowTimeInfo.getPayRestrictStatus());
        }
        return true;
    }

    /**
     * 登录前提示实名认证
     *
     * @return true:登录前提示实名认证，false:不提示实名
     */
    public static boolean isAuthOnLogin() {
        if (nowTimeInfo != null && !TextUtils.isEmpty(nowTimeInfo.getAuthTiming())) {
            // Only "2" asks for authentication before login. A value of "1" or a missing timing
            // both give false.
            return "2".equals(nowTimeInfo.getAuthTiming());
        }
        return false;
    }


    /**
     * 自动登录
     */
    public static void autoLogin(Activity context) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo userInfo = userInfoDao.getLatestUser();
        // The DAO is closed right after the read, and the rest of the method uses only the
        // returned object.
        userInfoDao.close();

        String account = userInfo.getAccount();
        String password = userInfo.getPassword();
        // If both account and password are saved, the method logs in with the stored access and
        // refresh tokens. Otherwise it falls back to the dialog for the latest type-1 user.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LoginPresenter loginPresenter = new LoginPresenter();
            loginPresenter.loginWithCode(context, userInfo.getAccessToken(), userInfo.getRefreshToken(),
                    userInfo.getUserName(), userInfo.getAccount(), userInfo.getLoginType());
        } else {
            loginWithSavedAccount(context);
        }
    }


    public static void loginWithSavedAccount(Context context) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo userInfo = userInfoDao.getLatestUserType1();
        userInfoDao.close();
        // The dialog is pre-filled with that user's account and password.
        DialogManager.getInstance().showInfoDialog(context, userInfo.getAccount(), userInfo.getPassword());
    }

    public static void login(Context context, String username, String pwd) {
        DialogManager.getInstance().showInfoDialog(context, username, pwd);
    }


    public static String getAliOssEndPoint() {
        // Each OSS getter returns "" if the time info, its OSS data or the requested field is
        // missing, so callers never get null.
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getEndPoint())) {
            return nowTimeInfo.getAliOSSData().getEndPoint();
        } else {
            return "";
        }
    }


    public static String getAliOssAccessKey() {
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getAccesKey())) {
            return nowTimeInfo.getAliOSSData().getAccesKey();
        } else {
            return "";
        }
    }


    public static String getAliOssSecretKey() {
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getSerectKey())) {
            return nowTimeInfo.getAliOSSData().getSerectKey();
        } else {
            return "";
        }
    }

    public static String getAliOssBucket() {
        if (nowTimeInfo != null && nowTimeInfo.getAliOSSData() != null && !TextUtils.isEmpty(nowTimeInfo.getAliOSSData().getBucket())) {
            return nowTimeInfo.getAliOSSData().getBucket();
        } else {
            return "";
        }
    }

}
