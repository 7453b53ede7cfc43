package com.norlatro.layout.callback.function;

import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * 网络请求任务回调
 */
public interface RequestCallBack<T> {
    /** 子线程中执行请求 */
    Object doInBackground() throws RequestException;

    void onPreExecute();

    void onSuccess(String msg, T data);

    void onError(String msg, ResultWrapper wrapper);
}
