package com.raldanor.permission;

/**
 * 动态权限申请结果回调
 */
public interface PUDOnRequestPermissionsResultCallback {

    /**
     * 权限申请完成（无被拒绝的权限）
     */
    void onSuccess();

    /**
     * 权限申请失败
     */
    void onFail();
}
