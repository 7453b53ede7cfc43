/*
 * Loads one page of the current user's vouchers for a server on a background task and reports it
 * to a required ActionCallBack. loadVoucherPage cancels any unfinished earlier task and then runs
 * a new LoginTask on the thread pool, calling ApiClient.getUserVouchers. Success reports code 1
 * with the parsed VoucherListResponse, unchanged. Failure shows the server's message or a default
 * toast, then reports code 2 with null.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

public class VoucherPageController extends BaseControl {
    /**
     * Holds the current page request, so fetching a new page replaces and cancels one still in
     * progress.
     */
    LoginTask request;

    public VoucherPageController(Context context) {
        super(context);
    }

    /**
     * pageIndex and pageSize are captured and passed to the server exactly as given, and the page
     * numbering is set by the API.
     */
    public void loadVoucherPage(final ActionCallBack callback, final String serverId, final int pageIndex,
            final int pageSize) {
        cancelRequest();
        request = new LoginTask(context, new RequestCallBack<VoucherListResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, VoucherListResponse response) {

                // The callback is called without a null check, so it must always be supplied.
                callback.onActionResult(1, response);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The TypeToken keeps the generic type, so the data is parsed as
                    // VoucherListResponse.
                    return ApiClient.getUserVouchers(new TypeToken<ResultWrapper<VoucherListResponse>>() {
                            }.getType(),
                            serverId, pageIndex, pageSize);
                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message, which the
                    // task then sends to onError.
                    throw new RequestException("代金券列表获取失败");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // The toast shows a default text when the server gives no message.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)代金券列表加载失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }
        });
        // Always uses the shared thread pool, so the task does not wait behind other AsyncTasks.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        // A task that has finished, or no task at all, is left alone.
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.cancelTask();
        }
    }
}
