/*
 * Turns a login request into app state and reports the outcome to the caller. login cancels any
 * earlier DeepLoginControl task, shows a loading dialog and starts a new request whose result goes
 * to one shared actionCallBack. On code 1 that callback stores a UserInfoBean built from the
 * LoginResponse, shows the float view, may show a notice and start a login check, then calls
 * loginSuccess. On any other code it clears the user, closes the float view, logs out, calls
 * loginFaild and may show an error dialog. Both branches end by dismissing the loading dialog that
 * login opened.
 */
package com.lanritra.basicprj.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanritra.basicprj.manager.DialogManager;
import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.LoginResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.LoginCallBack;
import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.LogUtil;

public class SimpleLoginCtol {
    private final Activity activity;
    /**
     * Holds only the controller of the latest login; each login call cancels the previous one's
     * task and replaces it.
     */
    private DeepLoginControl loginControl;
    private final LoginCallBack loginCallBack;
    private final ActionCallBack actionCallBack;

    public SimpleLoginCtol(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        this.loginCallBack = loginCallBack;
        // Built once and shared by every login call. Code 1 is read as success with a
        // LoginResponse result; every other code is read as failure with a String message.
        this.actionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                if (code == 1) {
                    LoginResponse loginResponse = (LoginResponse) result;
                    UserInfoBean userInfo = new UserInfoBean();
                    userInfo.setToken(loginResponse.getToken());
                    userInfo.setUsername(loginResponse.getUsername());
                    // 登录成功处理用户信息
                    UserHelper.setUserInfo(userInfo);
                    // 显示悬浮窗
                    MainSDK.showFloatView(activity);
                    // 显示公告
                    NoticeBean noticeBean = UserHelper.getNoticeBean();
                    // The notice pops up here only when its showWhere is 1 and the activity still
                    // has a live window.
                    if (noticeBean != null && noticeBean.getShowWhere() == 1) {
                        if (activity != null && !activity.isDestroyed()) {
                            DialogManager.getInstance().showNotice(activity, noticeBean, null);
                        }
                    }
                    // 登录验证
                    if (AppFlags.needCheckLogin) {
                        // A failed check only logs and shows a toast. It doesn't clear the stored
                        // user or affect the loginSuccess call below.
                        CheckLoginControl checkLoginControl = new CheckLoginControl(activity);
                        checkLoginControl.checkLogin(CsdkContants.PID, loginResponse.getToken(), new ActionCallBack() {
                            @Override
                            public void onActionResult(int code, Object errorMessage) {
                                if (code != 1) {
                                    LogUtil.e("登录验证失败！-->" + (String) errorMessage);
                                    Toast.makeText(activity, "登录验证失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    loginCallBack.loginSuccess(userInfo);
                } else {
                    // 登录失败
                    UserHelper.setUserInfo(null);
                    MainSDK.closeFloatView(activity);
                    MainSDK.logout(activity);
                    // The failure code passed on is always 0; the server message travels only as
                    // the String result.
                    loginCallBack.loginFaild(0, (String) result);
                    // An AlertDialog needs a live activity window, so a finishing or destroyed
                    // activity gets no dialog, only the callback above.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        showErrorDialog(activity, (String) result);
                    }
                }
                // Runs after both branches, so the spinner opened in login closes whatever the
                // outcome.
                DialogManager.getInstance().dismissLoading();
            }
        };
    }

    public void login(String openId, String token, String loginTime) {
        if (loginControl != null) {
            // Cancelling first keeps an older request from delivering a late result to the shared
            // callback.
            loginControl.cancelTask();
        }
        // With a destroyed activity only the spinner is skipped; the request below still runs.
        if (activity != null && !activity.isDestroyed()) {
            DialogManager.getInstance().showLoading(activity, "登录中...");
        } else {
            LogUtil.e("login activity is destroyed !");
        }
        loginControl = new DeepLoginControl(activity);
        // The device id is sent with the request as instId.
        String instId = DeviceUtil.getDeviceId(activity);
        loginControl.deepLogin(openId, token, loginTime, instId, actionCallBack);
    }

    public void showErrorDialog(Context context, String msg) {
        // A null or empty message shows no dialog at all.
        if (!TextUtils.isEmpty(msg)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

    }
}
