package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.base.BaseYLException;

/**
 * 网络请求任务回调，由RequestTask/ValidatedRequestTask调用
 */
public interface RequestCallBack {

    /**
     * 请求前，主线程
     */
    void onPreExecute();

    /**
     * 执行请求，子线程
     */
    Object doInBackground() throws BaseYLException;

    /**
     * 请求结果，主线程
     *
     * @param code 1 有返回数据，2 请求失败
     * @param msg  提示信息
     * @param data 返回数据
     */
    void onResponse(int code, String msg, Object data);
}
