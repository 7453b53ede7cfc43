/*
 * Submits a player's role information together with a token, then reports the server's reply to
 * the caller. submitRoleInfo keeps the callback in a field, cancels any unfinished earlier task,
 * and runs ApiClient.fetchRoleInfo. The task type is picked by MixSDK.isV2JHState() and the
 * executor by DeviceUtils. On success the caller gets code 1 with the raw ResultWrapper; on
 * failure it gets code 2 with no message.
 */
package com.norlatro.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.HttpLoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.V2DeepLoginTask;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils;

/**
 * @Description:  深度接入提交角色信息控制器
 */
public class DeepRoleControl extends BaseControl {

    private BaseRequestTask requestTask;
    /**
     * The request callbacks read this field when results arrive, so the latest submitRoleInfo call
     * decides who is notified.
     */
    private ActionCallBack callback;

    public DeepRoleControl(Context context) {
        super(context);
    }

    public void submitRoleInfo(String token, RoleInfo roleInfo, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();

        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Parsed as a plain ResultWrapper with no payload type, because only the
                    // wrapper itself is passed back.
                    return ApiClient.fetchRoleInfo(ResultWrapper.class, token, roleInfo );
                } catch (Exception e) {
                    // Any failure becomes one RequestException with a fixed message, and the cause
                    // is not attached.
                    throw new RequestException("提交角色信息失败！");
                }
            }

            @Override
            public void onError(String errorMessage, ResultWrapper resultWrapper) {
                if (DeepRoleControl.this.callback != null) {
                    // Only the code 2 reaches the caller; errorMessage is not passed on.
                    DeepRoleControl.this.callback.onActionResult(2, null);
                }
            }

            @Override
            public void onSuccess(String infoString, Object result) {
                ResultWrapper resultWrapper = (ResultWrapper) result;
                if (DeepRoleControl.this.callback != null) {
                    DeepRoleControl.this.callback.onActionResult(1, resultWrapper);
                }
            }
        };

        // Both task classes receive the same callback; the SDK's V2 state chooses which one runs
        // it.
        if (MixSDK.isV2JHState()){
            requestTask = new V2DeepLoginTask(context, requestCallBack);
        }else{
            requestTask = new HttpLoginTask(context, requestCallBack);
        }
        // Parallel mode uses AsyncTask's shared thread pool; otherwise execute() runs tasks one
        // after another.
        if (DeviceUtils.isParallelExecutorEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        // Nothing is done when no task has been started yet or the last one has already finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
