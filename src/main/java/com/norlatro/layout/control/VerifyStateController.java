/*
 * Checks an account's verify state with a verify code through a LoginTask and reports pass or fail
 * to one ActionCallBack. fetchVerifyState stores the callback and cancels any unfinished earlier
 * task. It then runs the new task on the thread pool or serially depending on DeviceUtils. Only a
 * response whose verify state is the string "1" counts as a pass; every other outcome shows a
 * toast and gives code 2 with a message.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.VerifyStateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class VerifyStateController extends BaseControl {
    /**
     * Holds only the latest task, and cancelRequest acts on this one.
     */
    private com.norlatro.layout.base.LoginTask task;

    public VerifyStateController(Context context) {
        super(context);
    }

    /**
     * The task callbacks read this field when results arrive, so the callback stored by the newest
     * call receives them.
     */
    private ActionCallBack callBack;

    public void fetchVerifyState(ActionCallBack callBack, String accountId,String verifyCode) {

        this.callBack=callBack;
        cancelRequest();
        task = new LoginTask(context, new RequestCallBack<VerifyStateInfo>() {


            @Override
            public void onSuccess(String message, VerifyStateInfo verifyState) {

                // For example, verify state "0" or a null payload counts as a failure even though
                // the request itself succeeded; a pass yields code 1 with null.
                if (verifyState != null && "1".equals(verifyState.getVerifyState())) {

                    if(VerifyStateController.this.callBack!=null){
                        VerifyStateController.this.callBack.onActionResult(1,null);
                    }
                } else {
                    // On this path, the message from the successful response is used as the
                    // failure text for both the toast and the callback.
                    ToastUtils.show(message);
                    if(VerifyStateController.this.callBack!=null){
                        VerifyStateController.this.callBack.onActionResult(2,message);
                    }
                }

            }

            @Override
            public ResultWrapper<VerifyStateInfo> doInBackground() throws RequestException {
                ResultWrapper<VerifyStateInfo> resultWrapper;
                try {
                    Type type = new TypeToken<ResultWrapper<VerifyStateInfo>>() {
                    }.getType();
                    resultWrapper = ApiClient.getVerifyState(type,accountId,verifyCode);

                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message.
                    throw new RequestException("数据加载失败");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // errorMsg is shown and passed on as it is, with no fallback for an empty value.
                ToastUtils.show(errorMsg);
                if(VerifyStateController.this.callBack!=null){
                    VerifyStateController.this.callBack.onActionResult(2,errorMsg);
                }
            }

            @Override
            public void onPreExecute() {

            }

        });


        //执行任务
        if (DeviceUtils.canUseThreadPool()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // Only PENDING or RUNNING tasks are cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
