package com.lanritra.basicprj.base;

import android.content.Context;

import com.lanritra.basicprj.callback.RequestCallBack;
import com.norlatro.layout.util.Validator;

/**
 * 先检查网络再请求的任务
 */
public class ValidatedRequestTask extends RequestTask {

    public ValidatedRequestTask(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (!Validator.isNetworkAvailable(context)) {
            errorMsg = "您的网络未连接，请先连接网络";
            return null;
        }
        return super.doInBackground(params);
    }

    public void cancelRequest() {
        onCancel();
    }
}
