package com.norlatro.layout.callback;

/**
 * 红点显示回调，参数为 View 的 visibility
 */
public interface PointVisibilityCallBack {
    void onShow(int visibility);
}
