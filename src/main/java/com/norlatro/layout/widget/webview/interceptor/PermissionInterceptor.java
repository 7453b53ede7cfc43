package com.norlatro.layout.widget.webview.interceptor;

import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

/**
 * 页面权限请求
 */
public interface PermissionInterceptor {

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onGeolocationPermissionsHidePrompt();

    void onPermissionRequest(PermissionRequest request);

    void onPermissionRequestCanceled(PermissionRequest request);
}
