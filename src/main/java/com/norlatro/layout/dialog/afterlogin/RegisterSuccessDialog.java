/*
 * Shows the new account name and password after registration and lets the user save the dialog as
 * an image or close it. On API 23 and above, when the app also targets that level, tapping save
 * first requests the storage write permission. That request needs an Activity, taken from the
 * context or from MixSDK.getLoginActivity, and the save runs only on result 1; lower levels save
 * directly. The save captures rootView through GlobalScreenshotFloatView, shows a toast with the
 * outcome and dismisses the dialog through DialogManager one second later.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.floatview.GlobalScreenshotFloatView;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.PermissionUtil;

/**
 * 注册成功后提示添加账号到相册
 */
public class RegisterSuccessDialog extends BaseNothingDialog implements View.OnClickListener {
    private String accountName;
    private String password;
    private TextView saveView;
    private TextView closeView;

    /**
     * Not cancelable, so a back press does not dismiss it; the two buttons do.
     */
    public RegisterSuccessDialog(Context context, String accountName, String password) {
        super(context);
        setCancelable(false);
        this.accountName = accountName;
        this.password = password;
    }

    private void bindListeners() {
        saveView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void bindViews() {
        saveView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_register_success_tv_save");
        closeView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_register_success_tv_close");
        TextView accountView = (TextView) ReflectResource.getInstance(context).getWidgetView(
                rootView, "mixsdk_register_success_tv_account");
        TextView passwordView = (TextView) ReflectResource.getInstance(context).getWidgetView(
                rootView, "mixsdk_register_success_tv_passwd");
        // The values are written into rootView's text views, so both appear in the image that
        // saveScreenshot captures.
        accountView.setText(String.format("账号：%s", this.accountName));
        passwordView.setText(String.format("密码：%s", this.password));
    }

    @Override
    public View createView() {
        return ReflectResource.getInstance(context).getLayoutView(
                "mixsdk_dialog_register_success");
    }

    @Override
    public void init() {
        bindViews();
        bindListeners();
    }

    /**
     * 截取弹窗视图生成图片并保存到相册
     */
    public void saveScreenshot() {
        final GlobalScreenshotFloatView screenshot = new GlobalScreenshotFloatView(context);
        screenshot.takeScreenshot(rootView, new GlobalScreenshotFloatView.OverListener() {
            @Override
            public void onOver(boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.show("(MixSDK)已保存至相册");
                } else {
                    ToastUtils.show("(MixSDK)保存失败，请手动记录账号密码");
                }
                // Dismissal is posted on rootView 1000 ms after the capture finishes, whether it
                // succeeded or failed.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.getInstance().dismissRegisterSuccessDialog();
                    }
                }, 1000);
            }
        }, false, false);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing the clicked view's id with each button's id.
        int viewId = v.getId();
        if (viewId == saveView.getId()) {
            // A runtime permission is requested only when both the device and the app's target SDK
            // are at API 23 or above. For example, a target SDK of 22 on a newer device saves
            // without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity == null && MixSDK.getLoginActivity() != null) {
                    activity = MixSDK.getLoginActivity();
                }
                // With no Activity from either source, the tap returns without saving or showing
                // any message.
                if (activity == null) {
                    return;
                }
                PermissionUtil.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        // Any result other than 1 skips the save with no feedback.
                        if (1 == resultCode) {
                            saveScreenshot();
                        }
                    }
                });
            } else {
                saveScreenshot();
            }
        } else if (viewId == closeView.getId()) {
            DialogManager.getInstance().dismissRegisterSuccessDialog();
        }
    }

}
