package com.lanritra.basicprj.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.RequestCallBack;

/**
 * 网络请求任务
 * <p/>
 * 有返回数据时回调 onResponse(1, 服务端提示, 数据)，否则回调 onResponse(2, 错误提示, null)
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {

    protected Context context;
    private RequestCallBack callBack;
    protected String errorMsg;
    private boolean cancelled = false;

    public RequestTask(Context context, RequestCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack != null) {
            callBack.onPreExecute();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (cancelled || callBack == null) {
            return null;
        }
        try {
            return callBack.doInBackground();
        } catch (BaseYLException e) {
            errorMsg = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (cancelled || callBack == null) {
            return;
        }
        if (result != null) {
            String msg = null;
            if (result instanceof ResultWrapper) {
                msg = ((ResultWrapper) result).getErrcMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = ((ResultWrapper) result).getErrMsg();
                }
            }
            callBack.onResponse(1, msg, result);
        } else {
            callBack.onResponse(2, TextUtils.isEmpty(errorMsg) ? "网络请求失败，请稍候再试" : errorMsg, null);
        }
    }

    @Override
    protected void onCancelled() {
        cancelled = true;
        super.onCancelled();
    }

    /**
     * 取消请求，不再回调
     */
    public void onCancel() {
        cancelled = true;
        cancel(true);
    }
}
