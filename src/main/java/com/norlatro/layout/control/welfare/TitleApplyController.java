/*
 * Applies for a title (name, role, template id, server, gear) through RebateApi.applyTitle and
 * reports to an ActionCallBack. Success passes the ResultWrapper of FailPublicBean with code 1;
 * any failure passes a FailPublicBean with code 2 whose message comes from the response, the
 * task's msg, or a fixed fallback, in that order. Each apply cancels any unfinished earlier task
 * before starting a new LoginTask.
 */
package com.norlatro.layout.control.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class TitleApplyController extends BaseControl {
    /**
     * Latest task, read by cancelRequest and replaced on each apply.
     */
    private LoginTask requestTask;

    public TitleApplyController(Context context) {
        super(context);
    }

    public void applyTitle(final ActionCallBack callBack, final String titleName,
                           final String roleId, final int tempId, final String serverId, final int gearId) {
        cancelRequest();
        // The callback's type is the outer wrapper's data type in the token below, so onSuccess
        // receives the inner wrapper.
        requestTask = new LoginTask(context, new RequestCallBack<ResultWrapper<FailPublicBean>>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Nested wrapper: the response's data is a wrapper whose data is the
                    // FailPublicBean unpacked in onError.
                    Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
                    }.getType();
                    return RebateApi.applyTitle(type, titleName, roleId, tempId, serverId, gearId);
                } catch (Exception e) {
                    // Any exception from the call surfaces as this fixed-text RequestException.
                    throw new RequestException("(MixSDK)申请称号失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data, ResultWrapper<FailPublicBean> bean) {
                if (callBack != null) {
                    callBack.onActionResult(1, bean);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper bean) {
                // When a response exists, its data is cast to the inner wrapper and that wrapper's
                // data to the bean, matching the token. A null inner wrapper or null inner data
                // yields a new bean; in both branches the bean's message is set from the outer
                // wrapper's getErrcMsg, not from msg.
                if (bean != null) {
                    FailPublicBean failBean = null;
                    ResultWrapper failDataBean = (ResultWrapper) bean.getData();
                    if (failDataBean != null) {
                        failBean = (FailPublicBean) failDataBean.getData();
                    }
                    if (callBack != null) {
                        if (failBean == null) {
                            failBean = new FailPublicBean();
                            failBean.setMsg(bean.getErrcMsg());
                            callBack.onActionResult(2, failBean);
                        } else {
                            failBean.setMsg(bean.getErrcMsg());
                            callBack.onActionResult(2, failBean);
                        }
                    }
                } else {
                    // With no response, the task's msg is used if non-empty, otherwise the fixed
                    // text; either way it goes out inside a new FailPublicBean, not as a bare
                    // string.
                    if (callBack != null) {
                        if (TextUtils.isEmpty(msg)) {
                            msg = "(MixSDK)申请称号失败，请稍后再试";
                        }
                        FailPublicBean failBean = new FailPublicBean();
                        failBean.setMsg(msg);
                        callBack.onActionResult(2, failBean);
                    }
                }
            }
        });
        // Picks the shared pool when supported, else the default executor.
        if (DeviceUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Cancels only a task that exists and has not finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
