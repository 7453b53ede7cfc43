package com.dranolix.gamesdk.callback;

/**
 * 操作结果回调，1 成功，其他为失败
 */
public interface OUniActionCallBack {

    void onActionResult(int code, Object obj);
}
