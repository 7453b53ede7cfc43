/*
 * Fetches the rebate gear list described by a RebateGearListRequestBody through
 * RebateApi.fetchGearList and returns a RebateGearListInfo. fetchRebateGearList cancels any
 * unfinished earlier fetch, then runs a LoginTask built around an inline RequestCallBack. On
 * success the payload must have a non-null list, or else the caller gets code 2 with a fixed
 * message. Request failures also map to code 2, with the server's message or with a default when
 * that message is empty.
 */
package com.norlatro.layout.control.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 福利-返利档位信息
 */
public class RebateGearListControl extends BaseControl {

    /**
     * Holds only the latest started task; each new fetch cancels the previous one and then
     * overwrites this field.
     */
    private LoginTask task;

    public RebateGearListControl(Context context) {
        super(context);
    }

    /**
     * requestBody is passed through untouched, so the caller builds all the filters and this
     * method adds nothing to them.
     */
    public void fetchRebateGearList(final ActionCallBack callback, final RebateGearListRequestBody requestBody) {

        cancelTask();

        task = new LoginTask(context, new RequestCallBack<RebateGearListInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<RebateGearListInfo> doInBackground() throws RequestException {
                try {
                    // Any exception during the call or the parsing is rethrown as a
                    // RequestException with fixed text, and the original cause is lost.
                    return RebateApi.fetchGearList(new TypeToken<ResultWrapper<RebateGearListInfo>>() {
                    }.getType(), requestBody);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)获取档位列表失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, RebateGearListInfo o) {
                // Both checks are needed, because a null info and an info whose getList() is null
                // each count as bad data. An empty but non-null list passes and is reported as
                // code 1.
                if (o == null || o.getList() == null) {
                    callback.onActionResult(2, "(MixSDK)数据异常");
                    return;
                }

                if (callback != null) {
                    callback.onActionResult(1, o);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper object) {
                // Null and empty messages fall back to the default text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取档位列表失败，请稍后再试";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        if (DeviceUtils.canExecuteOnExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * 取消当前正在执行的操作
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
