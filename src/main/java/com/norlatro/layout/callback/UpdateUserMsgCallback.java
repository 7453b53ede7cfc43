package com.norlatro.layout.callback;

/**
 * 用户资料更新回调
 */
public interface UpdateUserMsgCallback {
}
