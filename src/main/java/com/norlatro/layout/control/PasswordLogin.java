/*
 * Supplies the user-info request for an account and credential login. LoginController calls
 * requestUserInfo during loginWithChannel, and it sends account, credential and the vaptchaToken
 * and scene already stored by that method to ApiClient.login.
 */
package com.norlatro.layout.control;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.http.ApiClient;

/**
 * @Description: 账号登录
 */
public class PasswordLogin extends LoginController {
    private String account, credential;

    public PasswordLogin(Context context, String account, String credential) {
        super(context);

        this.account = account;
        this.credential = credential;
    }

    @Override
    public ResultWrapper<UserInfo> requestUserInfo() throws Exception {
        return ApiClient.login(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), account, credential, vaptchaToken, scene);
    }
}
