/*
 * Sends a real name, an identity card number and a code to ApiClient.verifyRealName, then acts on
 * the isIdVerified value in the reply. The outcome is shown to the user as a toast or a
 * ConfirmDialog, written into SessionCache's user info while MixSDK reports a login, and passed to
 * SystemTimerReceiver. Only then is the ActionCallBack told. Callback codes are 1 for verified, 2
 * for failure (sometimes with "1" or "2" as detail) and 5 after the user dismisses the
 * pending-result dialog. A new call cancels any unfinished earlier request.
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
import com.norlatro.layout.bean.RealNameInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceUtils;

public class RealNameCheckController extends BaseControl {

    /**
     * Only the latest verification request is kept here, so cancelTask stops only that one.
     */
    private LoginTask task;

    public RealNameCheckController(Context context) {
        super(context);
    }

    /**
     * The callback is captured from this call rather than kept in a field, so each task reports to
     * the caller that started it.
     */
    public void verifyRealName(ActionCallBack callback, String real_name, String identity_card,String code) {
        cancelTask();
        this.task = new LoginTask(
                context, new RequestCallBack<RealNameVerifiedInfo>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper<RealNameVerifiedInfo> rw = null;
                try {
                    rw = ApiClient.verifyRealName(
                            new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                            }.getType(), real_name, identity_card,code);
                } catch (Exception ex) {
                    throw new RequestException(
                            "(MixSDK)实名认证失败，请稍后再试");
                }
                return rw;
            }

            @Override
            public void onSuccess(final String message, RealNameVerifiedInfo datas) {
                // The values "0" and "3" both take the failure path, and "1" and "2" have their
                // own branches. Any other value shows nothing and never calls the callback.
                if("0".equals(datas.getIsIdVerified())
                        || "3".equals(datas.getIsIdVerified())){
                    ToastUtils.show(
                            TextUtils.isEmpty(message) ? "(MixSDK)实名认证失败，请稍后再试"
                                    : message);
                    // Here code 2 carries the RealNameVerifiedInfo object, while onError passes a
                    // string or null with the same code.
                    if (callback != null)
                        callback.onActionResult(2, datas);
                    // Cached user info is changed only while logged in: the verified flag takes
                    // the returned value and the stored verified data is cleared.
                    if (MixSDK.isLogin()) {
                        SessionCache.getUserInfo().setIsIdVerified(datas.getIsIdVerified());
                        SessionCache.getUserInfo().setVerifiedData(null);
                    }
                } else if ("1".equals(datas.getIsIdVerified())) {
                    ToastUtils.show(TextUtils.isEmpty(
                            message) ?
                            "(MixSDK)实名认证成功" : message);
                    // This record is built from the submitted arguments, not from fields of the
                    // reply.
                    RealNameInfo realName = new RealNameInfo();
                    realName.setRealName(real_name);
                    realName.setIdentityCard(identity_card);
                    // SystemTimerReceiver gets this record, and the session cache gets its own
                    // instance from newInstance().
                    SystemTimerReceiver.updateRealNameInfo(realName);
                    if (MixSDK.isLogin()) {
                        SessionCache.getUserInfo().setIsIdVerified("1");
                        SessionCache.getUserInfo().setVerifiedData(realName.newInstance());
                    }
                    if (callback != null)
                        callback.onActionResult(1, message);
                } else if ("2".equals(datas.getIsIdVerified())) {
                    // A result of "2" resets SystemTimerReceiver's verification state and marks
                    // the cached user as "2" before the dialog appears.
                    SystemTimerReceiver.resetVerification();
                    if (MixSDK.isLogin()) {
                        SessionCache.getUserInfo().setIsIdVerified("2");
                    }
                    // The listener is built before the dialog exists and may capture only final
                    // locals, so a one-element array lets it reach the dialog once it is assigned.
                    final ConfirmDialog[] dialog = new ConfirmDialog[1];
                    dialog[0] = new ConfirmDialog(
                            context, "提示", "已提交实名认证信息，请等待认证结果~",
                            "", "先玩一会", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog[0].dismiss();
                            // Code 5 is sent only when the user taps the dialog button, not when
                            // the reply arrives.
                            if (callback != null) {
                                callback
                                        .onActionResult(5, message);
                            }
                        }
                    });
                    dialog[0].show();
                }
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
                // With no wrapper, the toast shows the message or a default text, and the callback
                // gets code 2 with null.
                if (datas == null) {
                    ToastUtils.show(
                            TextUtils.isEmpty(message) ? "(MixSDK)实名认证失败，请稍后再试"
                                    : message);
                    callback.onActionResult(2, null);
                } else {
                    // State "22" shows the server message in a dialog and reports (2, "2") only
                    // after the user dismisses it.
                    if ("22".equals(datas.getState())) {
                        final ConfirmDialog[] dialog = new ConfirmDialog[1];
                        dialog[0] = new ConfirmDialog(
                                context, "提示", message, "", "知道了", null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog[0].dismiss();
                                        if (callback != null) {
                                            callback
                                                    .onActionResult(2, "2");
                                        }
                                    }
                                });
                        dialog[0].show();
                    } else {
                        ToastUtils.show(
                                TextUtils.isEmpty(message) ? "(MixSDK)实名认证失败，请稍后再试"
                                        : message);
                        if (callback != null) {
                            // State "1" reports (2, "1"); any other state, e.g. "5", reports (2,
                            // null) after the toast.
                            if ("1".equals(datas.getState())) {
                                callback.onActionResult(2, "1");

                            } else {
                                callback.onActionResult(2, null);
                            }
                        }
                    }
                }
            }
        });

        // The shared pool is used when the device check allows it; otherwise execute() uses the
        // default executor.
        if (DeviceUtils.isThreadPoolSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        // A null or finished task is skipped; only an unfinished task is asked to stop.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
