/*
 * Sends pre-login info to the platform on a background AsyncTask and reports the outcome through
 * an ActionCallBack. The callback gets 1 with the bean's data when the response code is 1 and the
 * bean's state is "1", and 2 with the message otherwise. The callback sits in a field that is read
 * when the response arrives. If requestBeforeLogin is called again before an earlier request
 * finishes, that earlier result goes to the newer callback.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.response.BeforeLoginDataBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;

/**
 * 游戏登录前，通知接入平台
 *
 */
public class BeforeLoginControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;
    public BeforeLoginControl(Context context) {
        super(context);
    }

    public void requestBeforeLogin(final String beforeLoginInfo, ActionCallBack callback) {
        this.callback = callback;
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public BeforeLoginDataBean doInBackground() {
                // Request exceptions are swallowed here, leaving result null, which onResponse
                // then treats as a failure.
                BeforeLoginDataBean result = null;
                try {
                    result = (BeforeLoginDataBean) RequestApi.beforeLogin(BeforeLoginDataBean.class, beforeLoginInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                // The try turns any failure while reading the bean into result 2 with a
                // parse-error message, for example a null state that makes equals throw.
                try {
                    if (code == 1) {
                        BeforeLoginDataBean beforeLoginDataBean = (BeforeLoginDataBean)
                                data;
                        if (beforeLoginDataBean != null && beforeLoginDataBean.getState().equals("1")) {
                            if (BeforeLoginControl.this.callback != null) {
                                BeforeLoginControl.this.callback.onActionResult(1,
                                        beforeLoginDataBean.getData());
                            }
                        } else if (BeforeLoginControl.this.callback != null) {
                            BeforeLoginControl.this.callback.onActionResult(2, msg);
                        }
                    } else if (BeforeLoginControl.this.callback != null) {
                        BeforeLoginControl.this.callback.onActionResult(2, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (BeforeLoginControl.this.callback != null) {
                        BeforeLoginControl.this.callback.onActionResult(2, "数据解析异常");
                    }
                }
            }
        });

        // On newer platforms a plain execute runs tasks one at a time, so the executor branch lets
        // this request run in parallel with other AsyncTasks.
        if (DeviceUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        // Only a task that has not finished is cancelled; with no task started, this does nothing.
        if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
