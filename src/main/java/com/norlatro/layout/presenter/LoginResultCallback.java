/*
 * Reads the controller's channel login result. On code 1, while the attempt is still live, it
 * expects a HashMap holding the channel user under KEY_CHANNEL and the aggregate SDK user under
 * KEY_JUHE. It records the force-bind-phone flag, reports the channel user to the caller's
 * callback, and passes copies to handleLoginStatus; a non-map result reports a cancel. On other
 * codes, a ResultWrapper with in-limit "1" opens the risk dialog, whose captcha reschedules the
 * login; anything else goes to saveToken.
 */
package com.norlatro.layout.presenter;

import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.DialogManager;

import java.util.HashMap;

class LoginResultCallback implements ActionCallBack {
    final DelayedLoginHandler handler;

    LoginResultCallback(DelayedLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onActionResult(int resultCode, Object data) {
        if (resultCode == 1) {
            // A result that arrives after a cancel or after the dialog was closed is dropped
            // without any callback, so a late response cannot resume an abandoned login.
            if (!handler.presenter.loginCancelled && DialogManager.getInstance().isLoggingInDialogShowing()) {
                if (data instanceof HashMap) {
                    HashMap hashMap = (HashMap) data;
                    //渠道返回数据
                    UserInfo channelUserInfo = (UserInfo) hashMap.get("KEY_CHANNEL");
                    //聚合SDK返回数据
                    UserInfo jhSdkUserInfo = (UserInfo) hashMap.get("KEY_JUHE");
                    //保存是否强制绑定手机
                    if (channelUserInfo != null) {
                        // This flag is written before the dialogs run so that handleRealNameResult
                        // reads the value for this login.
                        SessionCache.getNowTimeInfo().setForceBindPhoneByLogin("1".equals(channelUserInfo.getForceBindPhone()));
                    }
                    //回调登录结果
                    handler.callback.onActionResult(1, channelUserInfo);
                    //准备保存
                    UserInfo userInfo = new UserInfo(channelUserInfo, false);
                    //保存的account是登录用的而非channelUserInfo的
                    userInfo.setAccount(handler.account);
                    //聚合SDK的用户信息
                    UserInfo jhSDKuserInfo = UserInfo.getUserInfoByJH(jhSdkUserInfo);
                    //处理登录状态
                    handler.presenter.handleLoginStatus(handler.context, userInfo, jhSDKuserInfo);
                } else {
                    handler.presenter.notifyLoginCancel();
                }
            }
        } else {
            if (data instanceof ResultWrapper && "1".equals(((ResultWrapper) data).getInLimit())) {
                DialogManager.getInstance().showRiskDialog(handler.context, new CaptchaResultCallback(this), false);
            } else {
                handler.presenter.saveToken(handler.context, handler.account);
            }
        }
    }
}
