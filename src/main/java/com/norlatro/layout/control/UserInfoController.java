/*
 * Fetches a user's profile for an account and keeps it as the current session user. loadUserInfo
 * cancels any unfinished earlier task and then runs a new LoginTask on the thread pool. On
 * success, the identity and token fields of the cached session user are copied onto the fresh
 * profile, and the merged result replaces the session user in SessionCache. The profile's protocol
 * flags then set whether two registered indicator listeners show or hide. Code 1 is reported with
 * the profile, while failures show a toast and report code 2 with null.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.Protocol;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.manager.CallBackRegistry;

public class UserInfoController extends BaseControl {
    /**
     * Package-private field holding the current task, which cancelRequest checks.
     */
    LoginTask request;

    public UserInfoController(Context context) {
        super(context);
    }

    /**
     * The callback is used without a null check, so callers must pass a non-null ActionCallBack.
     */
    public void loadUserInfo(final String account, final ActionCallBack callback) {
        cancelRequest();
        request = new LoginTask(context, new RequestCallBack<UserInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, UserInfo response) {
                // Account, user name, token, access token and refresh token are taken from the
                // cached session user, so the fetched profile keeps the current login identity
                // before it is stored.
                UserInfo userInfo = SessionCache.getUserInfo();
                if (userInfo != null) {
                    response.setAccount(userInfo.getAccount());
                    response.setUserName(userInfo.getUserName());
                    response.setToken(userInfo.getToken());
                    response.setAccessToken(userInfo.getAccessToken());
                    response.setRefreshToken(userInfo.getRefreshToken());
                }
                // The cache is written after the merge, so later readers of SessionCache see both
                // the new profile data and the existing credentials.
                SessionCache.setUserInfo(response);
                if (response != null) {
                    Protocol newProtocol = response.getNewProtocol();
                    if (newProtocol != null) {
                        int visCode = 0;
                        // Either flag equal to "1" makes the indicators visible. For example, user
                        // "0" with privacy "1" gives VISIBLE, while "0" and "0", or null values,
                        // give GONE.
                        if ("1".equals(newProtocol.getUser()) || "1".equals(newProtocol.getPrivacy())) {
                            visCode = View.VISIBLE;
                        } else {
                            visCode = View.GONE;
                        }
                        // Each listener is looked up and null-checked on its own, so either one
                        // may be registered without the other.
                        if (CallBackRegistry.getInstance().getPointVisibilityFirst() != null) {
                            CallBackRegistry.getInstance().getPointVisibilityFirst().onShow(visCode);
                        }
                        if (CallBackRegistry.getInstance().getPointVisibilitySecond()!=null){
                            CallBackRegistry.getInstance().getPointVisibilitySecond().onShow(visCode);
                        }
                    } else {
                        // A profile with no protocol object hides both indicators.
                        if (CallBackRegistry.getInstance().getPointVisibilityFirst() != null) {
                            CallBackRegistry.getInstance().getPointVisibilityFirst().onShow(View.GONE);
                        }
                        if (CallBackRegistry.getInstance().getPointVisibilitySecond()!=null){
                            CallBackRegistry.getInstance().getPointVisibilitySecond().onShow(View.GONE);
                        }
                    }
                }

                callback.onActionResult(1, response);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Returns a raw ResultWrapper, while the TypeToken still makes sure the data
                    // is parsed as UserInfo.
                    return ApiClient.getUserInfo(
                            new TypeToken<ResultWrapper<UserInfo>>() {
                            }.getType(), account);
                } catch (Exception e) {
                    throw new RequestException("个人信息获取失败");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK) 个人信息获取失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }

        });
        // This controller always runs on the shared thread pool and ignores the device check that
        // other controllers use.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        // Cancels only a task that is still pending or running.
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.cancelTask();
        }
    }

}
