/*
 * Asks the server whether the given user id and token are logged in. checkLogin first cancels any
 * unfinished earlier task, then starts a new one. The callback gets 1 with the whole ResultWrapper
 * when the response code is 1 and its state is "1", and 2 with the message in the other branches.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;

/**
 * 服务器上报通知游戏是否登录
 *
 */
public class CheckLoginControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;
    public CheckLoginControl(Context context) {
        super(context);
    }

    public void checkLogin(final String userId, final String token, final ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws BaseYLException {
                ResultWrapper result = null;
                // Any request exception is replaced by a BaseYLException carrying a fixed
                // login-check-failed message, so the underlying cause reaches only the stack
                // trace.
                try {
                    result = RequestApi.checkLogin(ResultWrapper
                            .class, userId, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new BaseYLException("登录验证失败！");
                }

                return result;
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    ResultWrapper response = (ResultWrapper) data;
                    // The state must be non-null here, because equals is called on it outside any
                    // try block.
                    if (response != null && response.getState().equals("1")) {
                        if (CheckLoginControl.this.callback != null) {
                            CheckLoginControl.this.callback.onActionResult(1, response);
                        }
                    } else if (CheckLoginControl.this.callback != null) {
                        CheckLoginControl.this.callback.onActionResult(2, msg);
                    }
                } else if (CheckLoginControl.this.callback != null) {
                    CheckLoginControl.this.callback.onActionResult(2, msg);
                }
            }
        });


        // The thread pool executor lets this check run in parallel with other AsyncTasks instead
        // of waiting behind them.
        if (DeviceUtil.isHoneycombOrLater()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        if(requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }
}
