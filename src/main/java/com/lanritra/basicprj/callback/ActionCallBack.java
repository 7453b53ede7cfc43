package com.lanritra.basicprj.callback;

/**
 * 通用操作结果回调
 * <p/>
 * result：1 成功/确认，2 失败，3 取消，4 进行中，5 无动作，发起下一步操作
 */
public interface ActionCallBack {

    void onActionResult(int result, Object obj);
}
