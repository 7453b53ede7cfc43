/*
 * Keeps session state in static fields shared by the whole process: the logged-in user, the
 * server-side pre-login info, and the notice bean that GetAdDataControl stores after fetching ad
 * data. Setters simply overwrite, and each clear method resets only its own field.
 */
package com.lanritra.basicprj.common;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.BeforeLoginInfoBean;

/**
 * 用户信息工具类
 *
 */
public class UserHelper {

    /** 用户信息 */
    private static UserInfoBean userInfo;

    /** 广告信息联网获取 */
    private static NoticeBean noticeBean;

    /**
     * 服务器用户信息
     */
    private static BeforeLoginInfoBean serverUserInfo;

    public static UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoBean userInfo) {
        UserHelper.userInfo = userInfo;
    }

    public static BeforeLoginInfoBean getServerUserInfo() {
        return serverUserInfo;
    }

    public static void setServerUserInfo(BeforeLoginInfoBean serverUserInfo) {
        UserHelper.serverUserInfo = serverUserInfo;
    }

    public static void clearUserMsg(){
        if(null != userInfo){
            userInfo = null;
        }
    }

    public static void clearServerUserMsg(){
        if(null != serverUserInfo){
            serverUserInfo = null;
        }
    }

    /**
     * Counts as logged in only when a user is set and its token is non-null; an empty token still
     * returns true.
     */
    public static boolean isLogin() {
        if (null != userInfo && null != userInfo.getToken()){
            return true;
        }else {
            return false;
        }
    }

    public static void setNoticeBean(NoticeBean url) {
        UserHelper.noticeBean = url;
    }

    public static NoticeBean getNoticeBean() {
        return noticeBean;
    }
}
