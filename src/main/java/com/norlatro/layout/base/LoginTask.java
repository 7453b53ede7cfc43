/*
 * Runs an authenticated request callback on an AsyncTask and recovers from expired tokens before
 * reporting on the UI thread. On state "10", doInBackground refreshes the token, stores the new
 * tokens, and then either reuses the refresh result or retries the request once. On state "4" it
 * retries only when the response's access token differs from the session's token. The codes are 1
 * success, 2 failure, 3 no network or an early cancel, and 4 invalid session. onPostExecute turns
 * code 4 into a toast and a logout without any callback, and maps the other codes onto onSuccess
 * or onError.
 */
package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.Validator;

public class LoginTask extends AsyncTask<Void, Void, Integer> {
    private boolean cancelRequested = false;
    private RequestCallBack callBack;
    private Context context;

    public LoginTask(Context context, RequestCallBack callBack) {
        this.callBack = callBack;
        this.context = context;
    }

    /**
     * Holds the last response seen by doInBackground, replaced by the refresh result or the retry;
     * onPostExecute reads its data and errcMsg.
     */
    private ResultWrapper lastResult;

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            if (cancelRequested) {
                return 3;
            }

            if (!Validator.isNetworkAvailable(context)) {
                return 3; //没有网络
            }
            // With no callback there is nothing to run, so the task counts as successful and
            // onPostExecute finds no one to notify.
            if (callBack == null) {
                return 1;
            }
            lastResult = (ResultWrapper) callBack.doInBackground();

            if (lastResult == null) {
                return 2;
            }
            if (!(lastResult instanceof ResultWrapper)) {
                return 2;
            }

            if (lastResult.getError_code() != null) {
                return 2;
            }
            if (lastResult.getState() == null) {
                return 2;
            }
            // State "0" is success; states "10" and "4" get the recovery below, and any other
            // state ends as code 2.
            if (lastResult.getState().equals("0")) {
                return 1;
            }
            if (lastResult.getState().equals("10")) {        //token过期，刷新token
                try {
                    ResultWrapper refreshResult = ApiClient.refreshToken(new TypeToken<ResultWrapper<UserInfo>>() {
                    }.getType());
                    // The refresh must return state "0", no error code and a data payload;
                    // anything else means the session cannot be renewed, which gives code 4.
                    if (!"0".equals(refreshResult.getState()) || refreshResult.getError_code() != null || refreshResult.getData() == null) {
                        return 4;
                    }
                    //刷新用户数据
                    if (MixSDK.isLogin()) {
                        // While logged in, the cached session user gets the new tokens and a fresh
                        // last-login time in milliseconds. It is saved by account and type, and
                        // the cache is replaced with a new UserInfo built from it.
                        UserInfoDao userDao = new UserInfoDao(context);
                        UserInfo mUserInfo = SessionCache.getUserInfo();
                        if (mUserInfo != null) {
                            mUserInfo.setAccessToken(((UserInfo) refreshResult.getData()).getAccessToken());
                            mUserInfo.setRefreshToken(((UserInfo) refreshResult.getData()).getRefreshToken());
                            long currentTime = System.currentTimeMillis();
                            mUserInfo.setLastLoginTime(currentTime + "");
                            userDao.updateUserByAccountAndType(mUserInfo);
                            userDao.close();
                            SessionCache.setUserInfo(new UserInfo(mUserInfo, false));
                        }
                    } else {
                        // Without a login, the account named in the response picks the stored user
                        // to update. An account with no stored user ends in code 4, while an empty
                        // account skips the update.
                        String mAccount = lastResult.getAccount();
                        if (!TextUtils.isEmpty(mAccount)) {
                            UserInfoDao userDao = new UserInfoDao(context);
                            UserInfo mUserInfo = userDao.getLatestUserByAccount(mAccount);
                            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getAccount())) {
                                mUserInfo.setAccessToken(((UserInfo) refreshResult.getData()).getAccessToken());
                                mUserInfo.setRefreshToken(((UserInfo) refreshResult.getData()).getRefreshToken());
                                long currentTime = System.currentTimeMillis();
                                mUserInfo.setLastLoginTime(currentTime + "");
                                userDao.updateUserByAccount(mUserInfo);
                                userDao.close();
                            } else {
                                userDao.close();
                                return 4;
                            }
                        }
                    }
                    // Compares the stored LOGIN address with the address that the original
                    // response came from.
                    String loginUrl = InterfacePrefs.getInstance().getStringValue("LOGIN");
                    if (loginUrl.equals(lastResult.getLocalHostURL())) {
                        // 原请求就是登录接口，直接使用刷新结果
                        lastResult = refreshResult;
                        return 1;
                    } else {
                        //重新加载
                        try {
                            // The request is retried once; a second "10" is not refreshed again
                            // and counts as failure. Example: a data request returns "10", the
                            // refresh returns "0", and the retry returns "0" with data, giving
                            // code 1 and onSuccess with that data.
                            lastResult = (ResultWrapper) callBack.doInBackground();
                        } catch (Exception retryError) {
                            lastResult = null;
                            return 2;
                        }
                        if (lastResult == null) {
                            return 2;
                        }
                        if (!(lastResult instanceof ResultWrapper)) {
                            return 2;
                        }
                        if (lastResult.getError_code() != null) {
                            return 2;
                        }
                        if (lastResult.getState() == null) {
                            return 2;
                        }
                        if (lastResult.getState() == null || lastResult.getState().equals("0")) {
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                } catch (Exception e) {
                    // An exception in the refresh or in storing the tokens means an invalid
                    // session; exceptions from the retry are caught above as code 2.
                    return 4;
                }
            }
            // When logged in and the response carries an access token that differs from the
            // session user's token, the request is retried once. A matching token, a missing token
            // or no login all mean code 4.
            if (lastResult.getState().equals("4")) {
//                验证token
                if (MixSDK.isLogin() && !TextUtils.isEmpty(lastResult.getAccessToken())) {
                    UserInfo userInfo = SessionCache.getUserInfo();
                    if (!lastResult.getAccessToken().equals(userInfo.getAccessToken())){
                        try {
                            lastResult = (ResultWrapper) callBack.doInBackground();
                            if (!(lastResult instanceof ResultWrapper)) {
                                return 2;
                            }
                            if (lastResult.getError_code() != null) {
                                return 2;
                            }
                            if (lastResult.getState() == null) {
                                return 2;
                            }
                            if (lastResult.getState() != null && !lastResult.getState().equals("0")) {
                                return 2;
                            } else {
                                return 1;
                            }
                        } catch (Exception e) {
                            lastResult = null;
                            return 2;
                        }
                    }
                    // 当前登录的token已失效
                    return 4;
                } else {
                    return 4; //登录信息失效
                }
            }

            // Any state other than "0", "10" or "4" is a plain failure.
            return 2;
        } catch (RequestException ie) {
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        try {
            int asyncTaskResult = 2;
            String msg = "";
            if (result == 1) {
                asyncTaskResult = 1;
                if (lastResult instanceof ResultWrapper) {
                    msg = lastResult.getErrcMsg();
                }
            } else if (result == 2) {
                if (lastResult != null && lastResult instanceof ResultWrapper)
                    msg = lastResult.getErrcMsg();
                else
                    msg = "(MixSDK)加载失败,请稍后重试";
            } else if (result == 3) {
                msg = "(MixSDK)您的网络未连接，请先连接网络";
            } else if (result == 4) {
                // Code 4 never reaches the callback. The server's message or a default is toasted,
                // auto-login is switched off and the account is logged out, even when
                // cancelRequested is set.
                if (lastResult != null && lastResult instanceof ResultWrapper && !TextUtils.isEmpty(lastResult.getErrcMsg())) {
                    ToastUtils.show(lastResult.getErrcMsg());
                } else {
                    ToastUtils.show("(MixSDK)登录有效期超时， 请重新登录");
                }
                //全局状态更新
                PrefsStore.getInstance(context).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, false);
                MixSDK.logoutAccount();
                return;
            }

            if (!cancelRequested && callBack != null) {
                if (result == 4) {
                    return;
                }
                // A DeepLoginResponse is handed over whole; every other wrapper passes only its
                // data payload.
                if (asyncTaskResult == 1)
                    if (lastResult instanceof DeepLoginResponse) {
                        callBack.onSuccess(msg, lastResult);
                    } else {
                        callBack.onSuccess(msg, lastResult.getData());
                    }
                else {
                    // Failures pass the response as well, so the caller can inspect its state or
                    // error code; for code 3 it is null.
                    callBack.onError(msg, lastResult);
                }
            }
        } catch (Throwable t) {
            // Reached if the mapping or the callback itself throws; the caller gets one generic
            // error, with the response attached only when one exists.
            if (!cancelRequested && callBack != null) {
                if (result == 4) {
                    return;
                }
                if (lastResult instanceof ResultWrapper)
                    callBack.onError("(MixSDK)加载失败,请稍后重试", lastResult);
                else
                    callBack.onError("(MixSDK)加载失败,请稍后重试", null);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null) {
            callBack.onPreExecute();
        }
    }

    @Override
    protected void onCancelled() {
        setCancelRequested(true);
        super.onCancelled();
    }

    /**
     * The flag is set before cancelling, so a doInBackground that has not yet started returns code
     * 3 at once.
     */
    public void cancelTask() {
        setCancelRequested(true);
        cancel(true);
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    public void setCancelRequested(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
    }

    @Override
    protected void onCancelled(Integer result) {
        setCancelRequested(true);
        super.onCancelled(result);
    }
}
