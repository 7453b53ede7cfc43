package com.dranolix.gamesdk.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.dranolix.gamesdk.view.dialog.UpdataDialog;
import com.dranolix.gamesdk.view.dialog.UserAgreementDialog;

/**
 * 聚合SDK界面管理：隐私授权弹窗、协议页面、强更弹窗、热更资源更新提示
 */
public class SdkManager {

    private static SdkManager instance;

    private AuthPrivaceDialog authPrivaceDialog;
    private UserAgreementDialog userAgreementDialog;
    private UpdataDialog updataDialog;

    // 热更资源更新提示（悬浮窗）
    private View updateView;
    private WindowManager windowManager;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * 隐私授权弹窗，同意回调 1，拒绝回调 2
     */
    public void showPrivacyDialog(Context context, OUniActionCallBack actionCallBack) {
        dismissAuthPrivaceDialog();
        authPrivaceDialog = new AuthPrivaceDialog(context, actionCallBack);
        authPrivaceDialog.show();
    }

    public void dismissAuthPrivaceDialog() {
        if (authPrivaceDialog != null) {
            authPrivaceDialog.dismiss();
            authPrivaceDialog = null;
        }
    }

    /**
     * 用户协议/隐私政策页面
     */
    public void showUserAgreementDialog(Context context, String url) {
        dismissUserAgreementDialog();
        userAgreementDialog = new UserAgreementDialog(context, url);
        userAgreementDialog.show();
    }

    public void dismissUserAgreementDialog() {
        if (userAgreementDialog != null) {
            userAgreementDialog.dismiss();
            userAgreementDialog = null;
        }
    }

    /**
     * 强更弹窗：有新版本时下载安装，不可取消
     */
    public void showForceUpdateDialog(Context context, UpdataResponse updataResponse) {
        if (updataDialog != null) {
            updataDialog.dismiss();
        }
        updataDialog = new UpdataDialog(context, updataResponse);
        updataDialog.setCancelable(false);
        updataDialog.show();
    }

    /**
     * 强制热更时的资源更新提示，悬浮窗显示并遮挡游戏直到更新结束（需悬浮窗权限）
     */
    public void showUpdateDialog(Context context) {
        if (updateView != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        int layout = appContext.getResources().getIdentifier("ouni_upload_loading_view", "layout", appContext.getPackageName());
        updateView = LayoutInflater.from(appContext).inflate(layout, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                0,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(updateView, params);
    }

    public void dismissUpdateDialog() {
        if (updateView != null) {
            windowManager.removeView(updateView);
            updateView = null;
        }
    }
}
