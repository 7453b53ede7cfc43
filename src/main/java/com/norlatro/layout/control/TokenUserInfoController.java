/*
 * Logs in with tokens already stored on the device instead of a password. The constructor keeps a
 * user name and an account, and the overridden requestUserInfo looks up the newest stored user
 * record for that account. It then sends that record's access and refresh tokens, along with the
 * inherited vaptchaToken and scene, to ApiClient.loginWithToken.
 */
package com.norlatro.layout.control;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

/**
 * 使用 access_token 获取用户信息
 */
public class TokenUserInfoController extends LoginController {

    private String userName;
    private String account;

    public TokenUserInfoController(Context context, String userName, String account) {
        super(context);
        this.userName = userName;
        this.account = account;
    }

    @Override
    public ResultWrapper<UserInfo> requestUserInfo() throws Exception {
        Type type = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();
        UserInfoDao userInfoDao = new UserInfoDao(context);
        UserInfo userInfo = userInfoDao.getLatestUserByAccount(account);
        // The DAO is closed as soon as the record is read, before the network call starts, so the
        // database is not held open while the request runs.
        userInfoDao.close();
        return ApiClient.loginWithToken(type, userInfo.getAccessToken(), userInfo.getRefreshToken(), userName, account, vaptchaToken, scene);
    }
}
