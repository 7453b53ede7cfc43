/*
 * Submits a game role's data together with a sign string on a background task and reports through
 * an ActionCallBack. submitRole overwrites the callback field, cancels an unfinished earlier task
 * and starts a new RequestTask. Unlike the other request controls here, each failure branch passes
 * 2 with a null message instead of the server message.
 */
package com.lanritra.basicprj.control;

import android.content.Context;
import android.os.AsyncTask;

import com.lanritra.basicprj.base.BaseControl;
import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.lanritra.basicprj.utils.http.RequestApi;

/**
 * 聚合：提交角色信息
 *
 */
public class DeepSubmitRoleControl extends BaseControl {

    private RequestTask requestTask;

    private ActionCallBack callback;

    public DeepSubmitRoleControl(Context context) {
        super(context);
    }

    public void submitRole(final String sign, final RoleInfoBean roleInfo, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        this.requestTask = new RequestTask(this.context, new RequestCallBack() {
            public void onPreExecute() {
            }

            public ResultWrapper doInBackground() throws BaseYLException {
                ResultWrapper result = null;
                // Exceptions are neither printed nor chained; only the fixed
                // role-submission-failed message survives in the BaseYLException.
                try {
                    result = RequestApi.deepSubmitGameData(ResultWrapper
                            .class, sign, roleInfo);
                } catch (Exception e) {
                    throw new BaseYLException("提交角色信息失败！");
                }
                return result;
            }

            public void onResponse(int code, String msg, Object data) {
                if (code == 1) {
                    ResultWrapper response = (ResultWrapper) data;

                    // Three failure paths end in the same onActionResult(2, null) call: another
                    // state, a null response and a code other than 1. Only state "1" yields 1 with
                    // the whole ResultWrapper.
                    if (response != null) {
                        if (response.getState().equals("1")) {
                            if (DeepSubmitRoleControl.this.callback != null) {
                                DeepSubmitRoleControl.this.callback.onActionResult(1, response);
                            }
                        } else if (DeepSubmitRoleControl.this.callback != null) {
                            DeepSubmitRoleControl.this.callback.onActionResult(2, null);
                        }
                    } else if (DeepSubmitRoleControl.this.callback != null) {
                        DeepSubmitRoleControl.this.callback.onActionResult(2, null);
                    }
                } else if (DeepSubmitRoleControl.this.callback != null) {
                    DeepSubmitRoleControl.this.callback.onActionResult(2, null);
                }
            }
        });

        // The thread pool executor lets the submission run alongside other AsyncTasks.
        if (DeviceUtil.isHoneycombOrLater()) {
            this.requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.requestTask.execute();
        }
    }

    public void cancelTask() {
        // Cancellation is skipped once the task has finished, since there is nothing left to stop.
        if (this.requestTask != null && this.requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.requestTask.onCancel();
        }
    }
}
