package com.norlatro.layout.callback.function;

/**
 * 通用结果回调：1 成功，2 失败，3 取消
 */
public interface ActionCallBack {
    void onActionResult(int code, Object data);
}
