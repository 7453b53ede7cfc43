/*
 * Runs the aggregated login for an open id, token, login time and device id on a background task
 * and forwards the result to an ActionCallBack. deepLogin stores the callback in a field that is
 * read when the response arrives, then calls cancelTask before building a new RequestTask. Success
 * means code 1 and a LoginResponse whose state is "1", which passes 1 with the whole response;
 * anything else passes 2 with the message.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.response.LoginResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;

/**
 * 聚合：登录
 *
 */
public class DeepLoginControl extends BaseControl {
    private RequestTask requestTask;
    private ActionCallBack callback;

    public DeepLoginControl(Context context) {
        super(context);
    }

    /**
     * 聚合登录
     */
    public void deepLogin(final String openId, final String token, final String loginTime, final String deviceId, final ActionCallBack callback) {
        // The callback is replaced before cancelling, so if the previous task still delivers a
        // response, that response reaches this new callback.
        this.callback = callback;
        cancelTask();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public LoginResponse doInBackground() throws BaseYLException {
                LoginResponse result = null;
                try {
                    // The four arguments go to RequestApi.deepLogin in this order; any exception
                    // becomes a BaseYLException with a fixed message.
                    result = (LoginResponse) RequestApi.deepLogin(LoginResponse.class, openId, token, loginTime, deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new BaseYLException("深度登录失败！");
                }
                return result;
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    LoginResponse response = (LoginResponse) data;
                    if (response != null && response.getState().equals("1")) {
                        if (DeepLoginControl.this.callback != null) {
                            DeepLoginControl.this.callback.onActionResult(1, response);
                        }
                    } else if (DeepLoginControl.this.callback != null) {
                        DeepLoginControl.this.callback.onActionResult(2, msg);
                    }
                } else if (DeepLoginControl.this.callback != null) {
                    DeepLoginControl.this.callback.onActionResult(2, msg);
                }
            }
        });

        // The executor branch runs this login on the shared thread pool instead of the serial
        // default.
        if (DeviceUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
