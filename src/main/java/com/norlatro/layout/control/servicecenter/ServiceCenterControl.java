/*
 * Loads customer service information and publishes it app-wide. A non-null ServiceCenterBean is
 * stored in the ServiceCenterManager singleton, the manager is marked ready, a "success" event
 * goes out on ObservableHub, and the ActionCallBack then gets code 1. A successful call without
 * data still marks the manager ready and posts the same event, but reports code 2. A request error
 * only toasts and reports code 2, leaving the manager and hub untouched.
 */
package com.norlatro.layout.control.servicecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.observable.ObservableHub;

import java.lang.reflect.Type;

public class ServiceCenterControl extends BaseControl {

    private LoginTask requestTask;
    private ActionCallBack callback;

    public ServiceCenterControl(Context context) {
        super(context);
    }

    /**
     * Overwrites the stored callback and cancels any unfinished load before starting a new one.
     */
    public void loadServiceCenter(ActionCallBack callback) {

        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<ServiceCenterBean>() {
            @Override
            public void onSuccess(String msg, ServiceCenterBean obj) {
                if (null != obj) {
                    // Data is stored before the ready flag and before the event, so anything
                    // reacting to the event can already read it from the manager.
                    ServiceCenterManager.getInstance().setServiceCenter(obj);
                    ServiceCenterManager.getInstance().setReady(true);
                    ObservableHub.getInstance().post("success");
                    if (null != ServiceCenterControl.this.callback) {
                        ServiceCenterControl.this.callback.onActionResult(1, obj);
                    }
                }else {
                    // setServiceCenter is not called, so the manager keeps whatever it held
                    // before; here the event is posted before setReady, the reverse of the branch
                    // above.
                    ToastUtils.show(msg);
                    ObservableHub.getInstance().post("success");
                    ServiceCenterManager.getInstance().setReady(true);
                    if (null != ServiceCenterControl.this.callback) {
                        ServiceCenterControl.this.callback.onActionResult(2, msg);
                    }
                }
            }

            @Override
            public ResultWrapper<ServiceCenterBean> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<ServiceCenterBean>>() {}.getType();
                    // The typed token makes onSuccess receive a ServiceCenterBean.
                    return ApiClient.getCustomerServiceInfo(type);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper rw) {
                // Neither setReady nor the hub event happens on this path.
                ToastUtils.show(msg);
                if (null != ServiceCenterControl.this.callback) {
                    ServiceCenterControl.this.callback.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (DeviceUtils.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * Cancels only a task that exists and has not yet finished.
     */
    public void cancelRequest() {
        if (null != requestTask && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
