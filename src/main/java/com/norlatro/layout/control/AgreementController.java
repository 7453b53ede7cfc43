/*
 * Loads one agreement or notice text chosen by a numeric type and reports it to the caller's
 * ActionCallBack. A success gives code 1 with the AgreementInfo, and a failure gives code 2 with
 * the error text. loadAgreement stores the callback on the instance, cancels any unfinished
 * agreementTask, then starts a new LoginTask whose background step picks the ApiClient endpoint
 * from the type. Only one request per controller is tracked at a time.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 按类型（1、2、3）获取协议或公告内容，其他类型不发起请求
 */

public class AgreementController extends BaseControl {
    public AgreementController(Context context) {
        super(context);
    }

    public void loadAgreement(final ActionCallBack callback, final int type) {
        // Held in a field rather than only captured, so the inner callbacks report to whichever
        // listener the latest loadAgreement call supplied.
        this.callback = callback;
        cancelRequest();
        agreementTask = new LoginTask(context, new RequestCallBack<AgreementInfo>() {
            @Override
            public void onSuccess(String message, AgreementInfo data) {
                if (AgreementController.this.callback != null) {
                    AgreementController.this.callback.onActionResult(1, data);
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AgreementInfo> doInBackground() throws RequestException {
                try {
                    Type apiType = new TypeToken<ResultWrapper<AgreementInfo>>() {
                    }.getType();
                    // Type 1 loads the register agreement, 2 the cancellation agreement and 3 the
                    // privacy agreement. For any other value, such as 0, no API call is made and
                    // null is handed back to the task.
                    ResultWrapper<AgreementInfo> ret = null;
                    if (type == 1) {
                        ret = ApiClient.getRegisterAgreement(apiType);
                    } else if (type == 2) {
                        ret = ApiClient.getCancellationAgreement(apiType);
                    } else if (type == 3) {
                        ret = ApiClient.getPrivacyAgreement(apiType);
                    }
                    return ret;
                } catch (Exception e) {
                    // Every exception inside the request is turned into a RequestException, so the
                    // task takes its error path.
                    throw new RequestException("(MixSDK)通知服务端去重新获取实名认证状态失败");
                }
            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                if (AgreementController.this.callback != null) {
                    // The error text is passed on unchanged, and it may be empty.
                    AgreementController.this.callback.onActionResult(2, t);
                }
            }
        });

        // Uses the pool executor when DeviceUtils reports support, otherwise plain execute().
        if (DeviceUtils.isExecutorSupported()) {
            agreementTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            agreementTask.execute();
        }
    }

    public void cancelRequest() {
        if (agreementTask != null && (agreementTask.getStatus() != AsyncTask.Status.FINISHED)) {
            agreementTask.cancelTask();
        }
    }

    private ActionCallBack callback;
    private LoginTask agreementTask;

}
