/*
 * Carries the result of an SDK login as a Serializable bean: callers fill it through setters and
 * read it back through getters, and nothing in the class checks that openId and token are present
 * despite the notes on those fields. Alongside the nine data fields it keeps four hint strings
 * with fixed text that say which fields matter; they have no accessors and toString leaves them
 * out.
 */
package com.lanritra.basicprj.bean;

import java.io.Serializable;

/**
 * description SDK 登录信息实体bean
 */
public class CsdkLoginBean implements Serializable {
    /**
     * openid 是传给服务端的唯一标识符，不可为空(openId和token不能为空，其他无所谓)
     */
    private String openId;
    /**
     * token 是传给服务端的验证符，不可为空(openId和token不能为空，其他无所谓)
     */
    private String token;
    private String userId;
    private String userName;
    private String nickName;
    private String sign;
    private String logintime;
    /**
     * 是否需要从服务端获取userID，true需要，false 不需要
     */
    private boolean isNeedGetUid;

    /**
     * 需要从服务端获取userID时传给服务端的数据
     */
    private String getUidMsg;

    /**
     * The hint fields are package-private, non-static and non-transient, so each instance carries
     * its own copy, and they are written out with the object when it is serialized.
     */
    String hintOpenId="openId 是传给服务端的唯一标识符，不可为空(openId和token不能为空，其他无所谓)";
    String hinttoken="token 是传给服务端的验证符，不可为空(openId和token不能为空，其他无所谓)";

    String hinIsNeedGetUid="是否需要从服务端获取userID需要传true，不需要此字段可无视";
    String hinGetUidMsg="需要从服务端获取userID是给服务端的数据";

    public String getGetUidMsg() {
        return getUidMsg;
    }

    public String getLogintime() {
        return logintime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The flag defaults to false; the pair isNeedGetUid and setNeedGetUid exposes it as a bean
     * property named needGetUid rather than isNeedGetUid.
     */
    public boolean isNeedGetUid() {
        return isNeedGetUid;
    }

    public void setGetUidMsg(String getUidMsg) {
        this.getUidMsg = getUidMsg;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public void setNeedGetUid(boolean needGetUid) {
        isNeedGetUid = needGetUid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Lists all nine data fields in declaration order and prints unset ones as the text null.
        return "CsdkLoginBean{" +
                "openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sign='" + sign + '\'' +
                ", logintime='" + logintime + '\'' +
                ", isNeedGetUid=" + isNeedGetUid +
                ", getUidMsg='" + getUidMsg + '\'' +
                '}';
    }
}
