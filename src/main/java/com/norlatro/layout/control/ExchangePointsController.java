/*
 * Runs a points exchange request through a LoginTask and reports the outcome to one
 * ActionCallBack. exchangePoints stores the callback and cancels any unfinished earlier task. It
 * then builds a task whose doInBackground calls ApiClient, and whose onSuccess or onError turn the
 * response into result code 1 with the ExchangeInfo or code 2 with null. The task runs on the
 * shared thread pool when DeviceUtils allows it, and through plain execute otherwise.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class ExchangePointsController extends BaseControl {
    /**
     * Holds only the latest task; each exchangePoints call cancels the previous one and then
     * replaces it.
     */
    private com.norlatro.layout.base.LoginTask task;

    public ExchangePointsController(Context context) {
        super(context);
    }

    private ActionCallBack callBack;

    public void exchangePoints(ActionCallBack callBack) {
        // The task callbacks read this field when results are delivered, so the callback from the
        // newest call is the one notified.
        this.callBack=callBack;
        cancelRequest();
        task = new LoginTask(context, new RequestCallBack<ExchangeInfo>() {


            @Override
            public void onSuccess(String message, ExchangeInfo data) {
                // A successful request still counts as a failure unless the payload exists and its
                // status is exactly the string "1"; for example, status "0" or a null body gives
                // code 2 with no toast.
                if(data!=null&& "1".equals(data.getStatus())){
                    ToastUtils.show("(MixSDK)积分兑换成功，请到个人中心-我的存号箱查收");
                    if(ExchangePointsController.this.callBack!=null){
                        ExchangePointsController.this.callBack.onActionResult(1,data);
                    }
                }else{
                    if(ExchangePointsController.this.callBack!=null){
                        ExchangePointsController.this.callBack.onActionResult(2,null);
                    }
                }

            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws RequestException {
                ResultWrapper<ExchangeInfo> resultWrapper;
                try {
                    // The TypeToken keeps the full generic type ResultWrapper<ExchangeInfo> so the
                    // response can be parsed into it.
                    Type type = new TypeToken<ResultWrapper<ExchangeInfo>>() {
                    }.getType();
                    resultWrapper = ApiClient.exchangePoints(type);

                } catch (Exception e) {
                    // Any exception from the call, including parse errors, is replaced by a
                    // RequestException with a fixed message, and the original cause is not kept.
                    throw new RequestException("(MixSDK)积分兑换失败");
                }
                return resultWrapper;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // errorMsg is neither shown nor passed on; the caller only receives code 2.
                if(ExchangePointsController.this.callBack!=null){
                    ExchangePointsController.this.callBack.onActionResult(2,null);
                }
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
