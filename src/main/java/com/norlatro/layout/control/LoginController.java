/*
 * Runs a two-step login for subclasses that each supply their own user-info request.
 * loginWithChannel stores vaptchaToken and scene, then fetchChannelUser runs requestUserInfo in a
 * LoginTask. On success the UserInfo is kept in channelUser, and when RuntimeFlags.isDeepMode is
 * set, deepLogin sends its name and token to ApiClient.loginByOpenId before the combined result is
 * reported. The caller gets status 1 with a HashMap keyed by KEY_CHANNEL and, in deep mode, also
 * KEY_JUHE; any failure passes the inner status and data through. Each step cancels its own
 * unfinished earlier task, and cancelAllLogin reaches both.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.HttpLoginTask;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.V2DeepLoginTask;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.messagecollect.CollectManager;

import java.util.HashMap;

/**
 * @Description: 登录控制类
 */
public abstract class LoginController extends BaseControl {
    private LoginTask userInfoTask;
    /**
     * These hold the results of the two steps: channelUser is set before deepLogin starts, and
     * juheUser is set only after that request succeeds. Both are package-private and outlive a
     * single call.
     */
    UserInfo channelUser, juheUser;
    /**
     * Typed as BaseRequestTask because it may hold either a V2DeepLoginTask or an HttpLoginTask,
     * so one cancel method covers both.
     */
    private BaseRequestTask deepLoginTask;

    public String vaptchaToken, scene;

    public LoginController(Context context) {
        super(context);
    }

    /**
     * 取消聚合登陆task
     */
    private void cancelDeepLogin() {
        if (deepLoginTask != null && deepLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
            deepLoginTask.cancelTask();
        }
    }

    /**
     * 取消所有请求相关的task
     */
    public void cancelAllLogin() {
        cancelLoginTask();
        cancelDeepLogin();
    }

    /*
         * 子类实现此接口
         */
    public abstract ResultWrapper<UserInfo> requestUserInfo() throws Exception;

    /********************
     * 登陆业务自身逻辑
     **********************/

    public static final String KEY_CHANNEL = "KEY_CHANNEL", KEY_JUHE = "KEY_JUHE";

    /**
     * 渠道登录，同时可能进行聚合登录
     *
     * @param callback
     * @param vaptchaToken
     * @param scene
     */
    public void loginWithChannel(final ActionCallBack callback, String vaptchaToken, String scene) {
        // These must be stored before fetchChannelUser runs, because subclasses read them from the
        // fields inside requestUserInfo.
        this.vaptchaToken = vaptchaToken;
        this.scene = scene;

        //聚合登录回调
        final ActionCallBack deepCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                // On deep-login success, the DeepLoginResponse token and username are copied into
                // a fresh juheUser and paired with the earlier channelUser in a two-entry map. Any
                // other status, for example 2 with null data, is forwarded as it is.
                if (status == 1) {
                    DeepLoginResponse dlr = (DeepLoginResponse) data;
                    juheUser = new UserInfo();
                    juheUser.setToken(dlr.getToken());
                    juheUser.setUserName(dlr.getUsername());
                    HashMap<String, UserInfo> uims = new HashMap<String, UserInfo>();
                    uims.put(KEY_CHANNEL, channelUser);
                    uims.put(KEY_JUHE, juheUser);
                    callback.onActionResult(1, uims);
                } else {
                    callback.onActionResult(status, data);
                }
            }
        };


        //渠道登陆回调
        fetchChannelUser(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                // On channel-login success in deep mode, the channel user's name and token become
                // the username and password of the second request, and the caller hears nothing
                // until deepCallback fires. Outside deep mode, a one-entry map under KEY_CHANNEL
                // is reported at once.
                if (status == 1) {
                    channelUser = (UserInfo) data;
                    if (RuntimeFlags.isDeepMode) {
                        deepLogin(channelUser.getUserName(), channelUser.getToken(), deepCallback);
                    } else {
                        HashMap<String, UserInfo> uims = new HashMap<String, UserInfo>();
                        uims.put(KEY_CHANNEL, channelUser);
                        callback.onActionResult(1, uims);
                    }

                } else {
                    callback.onActionResult(status, data);
                }
            }
        });

    }

    /**
     * 渠道登陆
     *
     * @param callback
     */
    private void fetchChannelUser(final ActionCallBack callback) {
        cancelLoginTask();
        userInfoTask = new LoginTask(context, new RequestCallBack<UserInfo>() {

            @Override
            public void onSuccess(String tips, UserInfo userInfo) {
                // The caller is notified before the login event is recorded, so in deep mode the
                // second request has already been started when the event is sent.
                callback.onActionResult(1, userInfo);
                if (RuntimeFlags.isDeepMode) {
                    CollectManager.getInstance().onEventLogin(ApiConstants.deepChannel, true);
                } else {
                    CollectManager.getInstance().onEventLogin(ApiConstants.CHANNEL_ID, true);
                }

            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws RequestException {
                try {
                    return requestUserInfo();
                } catch (Exception e) {
                    // Every exception from requestUserInfo, including any a subclass throws,
                    // becomes the same RequestException message.
                    throw new RequestException("登陆异常，请检查网络是否正常，稍后重试！");
                }

            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                // The toast is skipped only when a wrapper is present and getInLimit() equals "1".
                // A null wrapper, an empty value or, say, "0" shows errMsg, or the fixed fallback
                // text when errMsg is empty.
                if (resultWrapper == null || TextUtils.isEmpty(resultWrapper.getInLimit()) || !"1".equals(resultWrapper.getInLimit())) {
                    if (TextUtils.isEmpty(errMsg)) {
                        ToastUtils.show("(MixSDK)登陆异常，请检查网络是否正常，稍后重试！");
                    } else {
                        ToastUtils.show(errMsg);
                    }
                }
                if (RuntimeFlags.isDeepMode) {
                    CollectManager.getInstance().onEventLogin(ApiConstants.deepChannel, false);
                } else {
                    CollectManager.getInstance().onEventLogin(ApiConstants.CHANNEL_ID, false);
                }
                // The wrapper, which may be null, is passed with status 2 so the caller can
                // inspect it; the failed login event has already been recorded above.
                callback.onActionResult(2, resultWrapper);
            }

            @Override
            public void onPreExecute() {

            }
        });

        if (DeviceUtils.useThreadPoolExecutor()) {
            userInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            userInfoTask.execute();
        }
    }

    /**
     * 聚合登陆
     *
     * @param username
     * @param password
     * @param callback
     */
    private void deepLogin(final String username, final String password, final ActionCallBack callback) {
        cancelDeepLogin();

        RequestCallBack dcb = new RequestCallBack() {

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // DeepLoginResponse.class is passed as the target type, and device details
                    // from DeviceUtils are sent along with the credentials.
                    return ApiClient.loginByOpenId(DeepLoginResponse.class, username, password, DeviceUtils.getDeviceInfo(context));
                } catch (Exception e) {
                    Log.e("TAG", "err:" + e.getMessage());
                    throw new RequestException("登陆异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show("(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(errMsg);
                }
                // Failure here reports status 2 with null, which deepCallback forwards unchanged
                // to the original caller.
                callback.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String tips, Object o) {
                DeepLoginResponse ue = (DeepLoginResponse) o;
                callback.onActionResult(1, ue);
            }

            @Override
            public void onPreExecute() {

            }
        };
        //根据开关选择聚合登陆接口版本
        if (MixSDK.isV2JHState()) {
            // MixSDK.isV2JHState() selects V2DeepLoginTask; otherwise HttpLoginTask runs the same
            // callback.
            deepLoginTask = new V2DeepLoginTask(context, dcb);
        } else {
            deepLoginTask = new HttpLoginTask(context, dcb);
        }

        if (DeviceUtils.useThreadPoolExecutor()) {
            deepLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deepLoginTask.execute();
        }
    }

    /**
     * 取消loginTask
     */
    private void cancelLoginTask() {
        if (userInfoTask != null && userInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            userInfoTask.cancelTask();
        }
    }
}
