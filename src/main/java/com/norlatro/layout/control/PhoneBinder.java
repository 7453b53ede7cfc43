/*
 * Binds or changes the phone number on an account and reports status 1 or 2, always with null
 * data, to an ActionCallBack. bindPhone and bindPhoneWithCode delegate to bindPhoneFull, which
 * picks the username or password request inside its task. bindPhoneWithDevice sends all four
 * values to ApiClient.changePhone. Both task-building methods share bindTask and bindCallback, so
 * starting either one cancels an unfinished earlier bind of either kind and sends reports to the
 * newest listener.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description: 手机绑定
 */
public class PhoneBinder extends BaseControl {
    /**
     * Only one bind task is tracked; a new one replaces it after cancelBind has been called on the
     * old one.
     */
    private LoginTask bindTask;
    /**
     * The callbacks read this field when results arrive rather than capturing it, so results go to
     * whichever listener was set last.
     */
    private ActionCallBack bindCallback;

    public PhoneBinder(Context context) {
        super(context);
    }


    /**
     * 绑定手机（按用户名）
     *
     * @param phone
     * @param code
     * @param username
     * @param callback
     */
    public void bindPhone(String phone, String code, String username, ActionCallBack callback) {
        // The password is passed as null. bindPhoneFull takes the username route only when
        // username is non-empty, so a null or empty username here ends up on the password request
        // with a null password.
        bindPhoneFull(phone, code, null, username, callback);
    }


    /**
     * 绑定手机（按密码）
     *
     * @param phone
     * @param code
     * @param password
     * @param callback
     */
    public void bindPhoneWithCode(String phone, String code, String password, ActionCallBack callback) {
        // The username is null, which makes bindPhoneFull choose ApiClient.bindPhoneWithPassword.
        bindPhoneFull(phone, code, password, null, callback);
    }

    /**
     * 修改手机绑定
     *
     * @param phone
     * @param code
     * @param password
     * @param username
     * @param callback
     */
    public void bindPhoneWithDevice(final String phone, final String code, final String password, final String username, final ActionCallBack callback) {
        this.bindCallback = callback;
        cancelBind();

        bindTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // All four values are sent in one request, whichever of them are null.
                    return ApiClient.changePhone(type, phone, code, password, username);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)绑定手机失败，请稍候重试");
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show("(MixSDK)绑定手机失败，请稍候重试");
                } else {
                    ToastUtils.show(errMsg);
                }
                if (bindCallback != null) {
                    bindCallback.onActionResult(2, null);
                }
            }


            @Override
            public void onSuccess(String tips, Object o) {
                // The success toast is fixed here and the tips text is ignored, unlike in
                // bindPhoneFull.
                ToastUtils.show("(MixSDK)手机绑定成功");
                if (bindCallback != null) {
                    bindCallback.onActionResult(1, null);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });

        if (DeviceUtils.useThreadPoolExecutor()) {
            bindTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            bindTask.execute();
        }
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param code
     * @param password
     * @param username
     * @param callback
     */
    public void bindPhoneFull(final String phone, final String code, final String password, final String username, final ActionCallBack callback) {
        this.bindCallback = callback;
        cancelBind();

        bindTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    ResultWrapper result;
                    // TextUtils.isEmpty treats null and "" alike. For example, a null username
                    // with a password set calls bindPhoneWithPassword, while the username "abc"
                    // calls bindPhoneWithUsername and ignores the password.
                    if (TextUtils.isEmpty(username)) {
                        //未传用户名时按密码绑定
                        result = ApiClient.bindPhoneWithPassword(type, phone, code, password);
                    } else {
                        //传了用户名时按用户名绑定
                        result = ApiClient.bindPhoneWithUsername(type, phone, code, username);
                    }
                    return result;
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)绑定手机失败，请稍候重试");
                }
            }

            @Override
            public void onSuccess(String tips, Object o) {
                // The tips text is shown when present, with a fixed message as the fallback.
                if (TextUtils.isEmpty(tips)) {
                    ToastUtils.show("(MixSDK)手机绑定成功");
                } else {
                    ToastUtils.show(tips);
                }
                if (bindCallback != null) {
                    bindCallback.onActionResult(1, null);
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                // Failures show errMsg or a fixed fallback and report status 2; the wrapper itself
                // is not passed on.
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show("(MixSDK)绑定手机失败，请稍候重试");
                } else {
                    ToastUtils.show(errMsg);
                }
                if (bindCallback != null) {
                    bindCallback.onActionResult(2, null);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });

        // The executor follows DeviceUtils.useThreadPoolExecutor(), as in bindPhoneWithDevice.
        if (DeviceUtils.useThreadPoolExecutor()) {
            bindTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            bindTask.execute();
        }
    }


    /**
     * 取消绑定手机请求
     */

    public void cancelBind() {
        if (bindTask != null && bindTask.getStatus() != AsyncTask.Status.FINISHED) {
            bindTask.cancelTask();
        }
    }
}
