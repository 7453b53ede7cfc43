/*
 * Submits one feedback entry in the background: its category, text, image list and contact fields.
 * On success the callback gets code 1 with the server's payload, and on failure code 2 with the
 * message. The stored callback and the single in-flight task follow the same replace-and-cancel
 * pattern as the other controls.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.List;

public class FeedbackSubmitControl extends BaseControl {
    private LoginTask requestTask;
    private ActionCallBack callback;

    public FeedbackSubmitControl(Context context) {
        super(context);
    }

    /**
     * The int parameter named type is the feedback category, which is why the Gson token below is
     * called resultType.
     */
    public void submitFeedback(final int type, final String content, final List<String> images, final String qqNum, final String phone, final String mail, ActionCallBack callback) {
        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Raw ResultWrapper, so no typed payload is parsed and onSuccess gets whatever
                    // Object the wrapper carries.
                    Type resultType = new TypeToken<ResultWrapper>() {}.getType();
                    return ApiClient.addFeedback(resultType,type,content,images,qqNum,phone,mail);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {
                // Unlike the loading controls there is no null check and no toast here, so code 1
                // may arrive with a null obj.
                if (null != FeedbackSubmitControl.this.callback) {
                    FeedbackSubmitControl.this.callback.onActionResult(1, obj);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper rw) {
                // Only failures show a toast; success is left to the caller to announce.
                ToastUtils.show(msg);
                if (null != FeedbackSubmitControl.this.callback) {
                    FeedbackSubmitControl.this.callback.onActionResult(2, msg);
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
     * Skips cancelling when no task exists or it has already finished.
     */
    public void cancelRequest() {
        if (null != requestTask && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
