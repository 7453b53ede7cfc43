/*
 * Creates an aggregated payment order from a PayOrderInfoBean on a background task and reports the
 * result through an ActionCallBack. Each createDeepOrder call overwrites the callback field and
 * cancels an unfinished earlier task before starting its own. Any response still delivered for an
 * older task therefore goes to the newest caller. Code 1 with state "1" gives the callback 1 and
 * the full DeepCreateResponse; a null response, another state or another code gives 2 with the
 * message.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;

/**
 * 聚合：创建订单
 *
 */
public class DeepCreateOrderControl extends BaseControl {

    private RequestTask requestTask;
    private ActionCallBack callback;
    public DeepCreateOrderControl(Context context) {
        super(context);
    }

    public void createDeepOrder(final PayOrderInfoBean orderInfo, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        requestTask = new RequestTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public DeepCreateResponse doInBackground() throws BaseYLException {
                DeepCreateResponse result = null;
                // Request errors are rethrown as a BaseYLException with a fixed
                // order-creation-failed message instead of returning null.
                try {
                    result = (DeepCreateResponse) RequestApi.deepCreateOrder(DeepCreateResponse.class, orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new BaseYLException("创建订单失败！");
                }

                return result;
            }

            @Override
            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    DeepCreateResponse response = (DeepCreateResponse) data;
                    // Checking response for null before calling getState keeps a missing body on
                    // the failure branch, but a non-null response with a null state would still
                    // throw.
                    if (response != null && response.getState().equals("1")) {
                        if (DeepCreateOrderControl.this.callback != null) {
                            DeepCreateOrderControl.this.callback.onActionResult(1, response);
                        }
                    } else if (DeepCreateOrderControl.this.callback != null) {
                        DeepCreateOrderControl.this.callback.onActionResult(2, msg);
                    }
                } else if (DeepCreateOrderControl.this.callback != null) {
                    DeepCreateOrderControl.this.callback.onActionResult(2, msg);
                }
            }
        });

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
