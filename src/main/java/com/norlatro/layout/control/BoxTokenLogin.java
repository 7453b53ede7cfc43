/*
 * Supplies the user-info request for a box-token login: LoginController's login flow calls
 * requestUserInfo, which sends boxToken and account to ApiClient.boxLogin together with the
 * vaptchaToken and scene that loginWithChannel stored before starting the task.
 */
package com.norlatro.layout.control;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

/**
 * @Description: boxToken登录
 */
public class BoxTokenLogin extends LoginController {
    private String boxToken, account;

    public BoxTokenLogin(Context context, String boxToken, String account) {
        super(context);
        this.boxToken = boxToken;
        this.account = account;
    }

    @Override
    public ResultWrapper<UserInfo> requestUserInfo() throws Exception {
        Type type = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();

        return ApiClient.boxLogin(type, boxToken, account, vaptchaToken, scene);
    }
}
