package com.norlatro.layout.widget.webview.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.raldanor.selectfile.SelectFileCallback;
import com.raldanor.selectfile.SelectFileUtil;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;

public class FileChooserImpl implements FileChooserInterceptor {

    private final Activity activity;
    /**
     * Single-Uri callback set by openFileChooser; cleared after each delivery.
     */
    private ValueCallback<Uri> uploadCallbackBelow;
    /**
     * Array callback set by onShowFileChooser.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;

    public FileChooserImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadCallbackAboveL = uploadMsg;
        final String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Runtime permissions apply only when both the device and the target SDK are 23 or higher;
        // otherwise picking starts at once.
        if (Build.VERSION.SDK_INT >= 23 && activity.getApplicationInfo().targetSdkVersion >= 23) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtil.requestPermissions(activity, permissions, new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    // Result code 1 is taken as granted; any other code answers the page with
                    // null.
                    if (1 == resultCode) {
                        if (acceptTypes[0].contains("image/*")) {
                            showChoosePhoto();
                        } else {
                            selectFile();
                        }
                    } else {
                        cancelHandle();
                    }
                }
            });
        } else {
            if (acceptTypes[0].contains("image/*")) {
                showChoosePhoto();
            } else {
                selectFile();
            }
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadCallbackBelow = uploadMsg;
        if (acceptType.contains("image/*")) {
            showChoosePhoto();
        } else {
            selectFile();
        }
    }

    private void checkNeedPermissions(Context context) {

    }

    private void showChoosePhoto() {
        // All three outcomes of the sheet end in exactly one of resultHandle or cancelHandle, so
        // the pending callback always gets an answer.
        DialogManager.getInstance().showBottomSheetDialog(activity, false, new SelectBottomSheetDialog.SelectPhoto() {
            @Override
            public void cancel() {
                cancelHandle();
            }

            @Override
            public void succeed(String path, Uri uri) {
                resultHandle(uri);
            }

            @Override
            public void failure(int resultCode, String msg) {
                cancelHandle();
            }
        });
    }

    private void selectFile() {
        new SelectFileUtil(activity).selectFile().setSelectPhoto(new SelectFileCallback() {
            @Override
            public void succeed(String path, Uri uri) {
                resultHandle(uri);
            }

            @Override
            public void failure(int resultCode, String msg) {
                cancelHandle();
            }
        });
    }

    /**
     * The single-Uri callback receives the Uri itself, while the array callback receives a
     * one-element array holding it.
     */
    private void resultHandle(Uri uri) {
        if (uploadCallbackBelow != null) {
            uploadCallbackBelow.onReceiveValue(uri);
            uploadCallbackBelow = null;
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
        }
    }

    /**
     * Both callbacks receive null, which tells the WebView the chooser closed without a file, and
     * both fields are cleared.
     */
    private void cancelHandle() {
        if (uploadCallbackBelow != null) {
            uploadCallbackBelow.onReceiveValue(null);
            uploadCallbackBelow = null;
        }
        if (uploadCallbackAboveL != null) {
            uploadCallbackAboveL.onReceiveValue(null);
            uploadCallbackAboveL = null;
        }
    }
}
