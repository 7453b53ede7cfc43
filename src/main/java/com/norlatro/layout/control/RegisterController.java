/*
 * Registers a channel account with a mobile number and password, can follow it with an aggregate
 * login, and returns the resulting users to the caller as a map. register chains two
 * ActionCallBacks. callback1 receives the channel result from registerChannelAccount, and when
 * RuntimeFlags.isDeepMode is set it starts deepLogin with callback2, which adds the aggregate
 * user. The steps keep their users in channelUser and juheUser and one task each in registerTask
 * and deepLoginTask, cancelling any unfinished earlier task first. A failure at either step passes
 * the result code and object through unchanged, which from the tasks here is code 2 with null.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.BaseControl;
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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录Controller
 * 流程： 注册渠道，登录渠道 -> 聚合登录
 */

public class RegisterController extends BaseControl {
    /**
     * Map keys under which the final callback receives the channel user and, in deep mode, the
     * aggregate user.
     */
    public static final String CHANNEL_KEY = "KEY_CHANNEL";
    public static final String JUHE_KEY = "KEY_JUHE";

    public RegisterController(Context context) {
        super(context);
    }

    /**
     * 注册渠道账号后，根据开关决定是否继续聚合登录
     */
    public void register(final String mobile, final String passwd, final String verifyCode, final ActionCallBack callback) {
        // Second stage: turns the token and username of the DeepLoginResponse into a UserInfo and
        // delivers both users. It only runs after callback1 has set channelUser.
        final ActionCallBack callback2 = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                if (resultCode == 1) {
                    DeepLoginResponse response = (DeepLoginResponse) obj;
                    juheUser = new UserInfo();
                    juheUser.setToken(response.getToken());
                    juheUser.setUserName(response.getUsername());
                    Map<String, UserInfo> hashMap = new HashMap<>();
                    hashMap.put(CHANNEL_KEY, channelUser);
                    hashMap.put(JUHE_KEY, juheUser);
                    // In deep mode the map holds two entries, CHANNEL_KEY and JUHE_KEY.
                    callback.onActionResult(1, hashMap);
                } else {
                    callback.onActionResult(resultCode, obj);
                }
            }
        };

        // First stage: receives the registered channel UserInfo and decides whether the flow ends
        // here or goes on to the aggregate login.
        ActionCallBack callback1 = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                if (resultCode == 1) {
                    channelUser = (UserInfo) obj;
                    if (RuntimeFlags.isDeepMode) {
                        deepLogin(channelUser.getUserName(), channelUser.getToken(), callback2);
                    } else {
                        // Without deep mode the map holds only CHANNEL_KEY, so callers must expect
                        // JUHE_KEY to be absent.
                        Map<String, UserInfo> hashMap = new HashMap<>();
                        hashMap.put(CHANNEL_KEY, channelUser);
                        callback.onActionResult(1, hashMap);
                    }
                } else {
                    callback.onActionResult(resultCode, obj);
                }
            }
        };

        registerChannelAccount(mobile, passwd, verifyCode, callback1);
    }

    /**
     * Public counterpart of cancelRegister that cancels an unfinished registration task; it does
     * not touch the deep-login task.
     */
    public void cancelRegister2() {
        if (registerTask != null && (registerTask.getStatus() != AsyncTask.Status.FINISHED)) {
            registerTask.cancelTask();
        }
    }

    private LoginTask registerTask;

    private void registerChannelAccount(final String mobile, final String passwd, final String tk, final ActionCallBack callback) {
        cancelRegister();
        registerTask = new LoginTask(context, new RequestCallBack<UserInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws RequestException {
                try {

                    Type type = new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType();

                    // A null or empty verification code selects the plain register call; otherwise
                    // the code is sent through registerWithCode.
                    if (TextUtils.isEmpty(tk)) {
                        return ApiClient.register(type, mobile, passwd);
                    } else {
                        return ApiClient.registerWithCode(type, mobile, passwd, tk);
                    }
                } catch (Exception e) {
                    throw new RequestException("注册异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onError(String obj1, ResultWrapper resultWrapper) {
                // Falls back to a fixed message when the server text is empty, so a toast is
                // always shown.
                if (TextUtils.isEmpty(obj1)) {
                    ToastUtils.show("(MixSDK)注册异常，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(obj1);
                }
                // The failed registration event is recorded against deepChannel in deep mode and
                // against CHANNEL_ID otherwise, as in the success branch.
                if (RuntimeFlags.isDeepMode) {
                    CollectManager.getInstance().onEventRegister(ApiConstants.deepChannel, false);
                } else {
                    CollectManager.getInstance().onEventRegister(ApiConstants.CHANNEL_ID, false);
                }
                callback.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String message, UserInfo data) {
                // The callback runs before the success event is recorded, so in deep mode the
                // aggregate login has already been started when onEventRegister is called.
                callback.onActionResult(1, data);

                if (RuntimeFlags.isDeepMode) {
                    CollectManager.getInstance().onEventRegister(ApiConstants.deepChannel, true);
                } else {
                    CollectManager.getInstance().onEventRegister(ApiConstants.CHANNEL_ID, true);
                }
            }

        });
        if (DeviceUtils.isExecutorSupported()) {
            registerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            registerTask.execute();
        }

    }

    private BaseRequestTask deepLoginTask;

    private void cancelDeepLogin() {
        if (deepLoginTask != null && (deepLoginTask.getStatus() != AsyncTask.Status.FINISHED)) {
            deepLoginTask.cancelTask();
        }
    }

    /**
     * 聚合登陆
     */
    private void deepLogin(final String userName, final String token, final ActionCallBack callback) {
        cancelDeepLogin();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                if (TextUtils.isEmpty(t)) {
                    ToastUtils.show("(MixSDK)聚合登陆异常，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(t);
                }
                callback.onActionResult(2, null);
            }

            @Override
            public DeepLoginResponse doInBackground() throws RequestException {
                try {
                    // The response is parsed straight into DeepLoginResponse rather than a
                    // ResultWrapper. The device id from DeviceUtils is sent along with the channel
                    // username and token.
                    return (DeepLoginResponse) ApiClient.loginByOpenId(DeepLoginResponse.class, userName, token, DeviceUtils.getDeviceId(context));
                } catch (Exception e) {
                    throw new RequestException("注册异常，请检查网络是否正常，稍后重试！");
                }
            }

            @Override
            public void onSuccess(String message, Object data) {
                DeepLoginResponse result = (DeepLoginResponse) data;
                callback.onActionResult(1, result);
            }
        };
        // MixSDK.isV2JHState() chooses which task type carries the same request callback.
        if (MixSDK.isV2JHState()) {
            deepLoginTask = new V2DeepLoginTask(context, requestCallBack);
        } else {
            deepLoginTask = new HttpLoginTask(context, requestCallBack);
        }

        if (DeviceUtils.isExecutorSupported()) {
            deepLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            deepLoginTask.execute();
        }
    }

    private void cancelRegister() {
        if (registerTask != null && (registerTask.getStatus() != AsyncTask.Status.FINISHED)) {
            registerTask.cancelTask();
        }
    }

    /**
     * Package-private fields shared between the two stages: callback1 sets channelUser and
     * callback2 reads it again.
     */
    UserInfo channelUser;
    UserInfo juheUser;
}
