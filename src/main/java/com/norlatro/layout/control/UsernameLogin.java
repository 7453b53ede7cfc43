package com.norlatro.layout.control;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

/**
 * @Description: 账号登录
 */
public class UsernameLogin extends LoginController {
    private String username, password;

    public UsernameLogin(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    public ResultWrapper<UserInfo> requestUserInfo() throws Exception {
        Type type = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();

        return ApiClient.boxLogin(type, username, password, channelId, deviceId);
    }
}
