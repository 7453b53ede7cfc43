/*
 * Loads pages of vouchers for a server on background tasks and reports each page to a required
 * ActionCallBack. Both load methods call ApiClient.getUnavailableVouchers with the same server id,
 * page index and page size. They differ in the type the result is parsed into and in what happens
 * on success. The usable-voucher path adds 10 to every item's status before reporting it, while
 * the pay-voucher path passes the response on unchanged. Both methods share one request field, so
 * starting either one cancels an unfinished task from the other.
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
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

import java.util.ArrayList;

public class VoucherListController extends BaseControl {
    /**
     * The one task shared by both load methods. Whichever method ran last owns it.
     */
    LoginTask request;

    public VoucherListController(Context context) {
        super(context);
    }

    /**
     * Fetches one page of vouchers. pageIndex and pageSize go to the server unchanged, and their
     * base and limits are set by the API.
     */
    public void loadUsableVouchers(final ActionCallBack callback, final String serverId, final int pageIndex,
            final int pageSize) {
        cancelRequest();
        request = new LoginTask(context, new RequestCallBack<VoucherListResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, VoucherListResponse response) {
                // The response must not be null here, since getList is called on it directly. The
                // list itself may be null.
                ArrayList<VoucherInfo> list = response.getList();
                /**
                 * 列表中代金券的状态值要加上10
                 */
                for (int i = 0; list != null && i < list.size(); i++) {
                    VoucherInfo item = list.get(i);
                    item.setVoucherStatus(item.getVoucherStatus() + 10);
                }
                // Code 1 is reported with the same response object, whose items now carry the
                // changed status values.
                callback.onActionResult(1, response);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The endpoint gets the same arguments as loadPayVouchers, and the result is
                    // parsed as VoucherListResponse.
                    return ApiClient.getUnavailableVouchers(new TypeToken<ResultWrapper<VoucherListResponse>>() {
                            }.getType(),
                            serverId, pageIndex, pageSize);
                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message, which the
                    // task then routes to onError.
                    throw new RequestException("代金券不可用列表获取失败");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // The server's message is shown when there is one, and otherwise a default failure
                // text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)代金券不可用列表加载失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }
        });
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the same request as loadUsableVouchers but parses the result as PayVoucherListResponse,
     * and the item statuses are left as they are.
     */
    public void loadPayVouchers(final ActionCallBack callback, final String serverId, final int pageIndex,
            final int pageSize) {
        // Also cancels an unfinished loadUsableVouchers task, because both methods use the same
        // field.
        cancelRequest();
        request = new LoginTask(context, new RequestCallBack<PayVoucherListResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, PayVoucherListResponse response) {

                callback.onActionResult(1, response);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Same endpoint and arguments as above, with only the target type changed, so
                    // the one payload is read as a different response class.
                    return ApiClient.getUnavailableVouchers(new TypeToken<ResultWrapper<PayVoucherListResponse>>() {
                            }.getType(),
                            serverId, pageIndex, pageSize);
                } catch (Exception e) {
                    throw new RequestException("代金券不可用列表获取失败");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)代金券不可用列表加载失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }
        });
        // Both load methods run on the shared thread pool rather than waiting on the default
        // AsyncTask executor.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        // Cancels whichever load is still pending or running, if there is one.
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.cancelTask();
        }
    }

}
