/*
 * Requests AuditDaysInfo from ApiClient.queryAuditDays in a background LoginTask and passes the
 * result to an ActionCallBack, with code 1 and the data on success or code 2 and the message on
 * error. queryAuditDays stores the callback, cancels any unfinished earlier request, then builds
 * and starts a new task. cancelTask can also be called on its own to stop the current request.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 查询注销账号状态的控制类
 */
public class AccountCancelQuery extends BaseControl {

    /**
     * Only the latest request is kept here, so only that one can be cancelled.
     */
    private LoginTask task;
    /**
     * The result hooks read this field when a result arrives, so a late result reaches whichever
     * callback was stored last.
     */
    private ActionCallBack callback;

    public AccountCancelQuery(Context context) {
        super(context);
    }

    public void queryAuditDays(ActionCallBack callback, String phone_or_account, boolean is_phone) {
        this.callback = callback;
        cancelTask();
        this.task = new LoginTask(context, new RequestCallBack<AuditDaysInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper<AuditDaysInfo> rw = null;
                // The anonymous TypeToken subclass keeps the generic argument, so the client gets
                // ResultWrapper<AuditDaysInfo> rather than the erased raw type.
                Type ty = new TypeToken<ResultWrapper<AuditDaysInfo>>() {
                }.getType();
                try {
                    // With is_phone true the value goes in the second argument and the third is
                    // null; otherwise the value goes in the third, e.g. ("alice", false) sends
                    // (ty, null, "alice").
                    rw = is_phone
                            ? ApiClient.queryAuditDays(ty, phone_or_account, null)
                            : ApiClient.queryAuditDays(ty, null, phone_or_account);
                } catch (Exception ex) {
                    // Any failure in the client call becomes a RequestException with a fixed
                    // message, and the original exception is not kept.
                    throw new RequestException(
                            "(MixSDK)撤销账号注销失败");
                }
                return rw;
            }

            @Override
            public void onSuccess(String message, AuditDaysInfo datas) {
                if (AccountCancelQuery.this.callback != null) AccountCancelQuery.this.callback.onActionResult(1, datas);
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
                if (AccountCancelQuery.this.callback != null) AccountCancelQuery.this.callback.onActionResult(2, message);
            }
        });

        // When the device check passes, the task runs on AsyncTask's shared pool and need not wait
        // behind other tasks; otherwise execute() uses the default executor.
        if (DeviceUtils.isThreadPoolSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void cancelTask() {
        // A null task (never started) or a finished task is left alone; any other task is asked to
        // stop.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
