/*
 * Shows a prompt that explains one permission and, when the user agrees, asks the system for it.
 * The constructor stores the permission name, the hideTips flag and two click listeners.
 * setUpContent then fills the title and message in bindViews and wires the buttons in
 * bindClickListeners, in that order because the second step uses the button fields set by the
 * first. The left button hands clicks straight to allowListener. The right button closes the
 * confirm dialog through DialogManager and runs a UsesPermission request, whose outcome is routed
 * back to one of the same two listeners.
 */
package com.norlatro.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.permission_new.UsesPermission;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.DialogManager;

import java.util.ArrayList;

public class PermissionTipDialog extends BaseNothingDialog {
    private TextView leftButton;
    private TextView rightButton;
    private View.OnClickListener allowListener;
    private View.OnClickListener denyListener;
    /**
     * When true, onTips returns null for every status, unless the ApiConstants.isAltEnv flag is
     * set.
     */
    private boolean hideTips;
    /**
     * Permission to explain and request; the two ACTION_MANAGE_ strings matched in bindViews are
     * accepted too, and null falls through to the generic text.
     */
    private String permission;

    public PermissionTipDialog(Context context, String permission, boolean hideTips, View.OnClickListener allowListener, View.OnClickListener denyListener) {
        super(context);
        this.permission = permission;
        this.hideTips = hideTips;
        this.allowListener = allowListener;
        this.denyListener = denyListener;
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(allowListener);
        rightButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UsesPermission takes an array, so the single stored permission is wrapped in a
                // one-element array.
                String[] permissions = { PermissionTipDialog.this.permission };
                DialogManager.getInstance().dismissConfirmDialog();

                // Casting context to Activity means this dialog must be built with an Activity
                // context, or the click throws ClassCastException.
                new UsesPermission((Activity)context, context.getApplicationContext(), permissions) {
                    @Override
                    protected void onComplete(ArrayList<String> granted, ArrayList<String> denied, ArrayList<String> pending, ArrayList<String> blocked, ArrayList<String> permissions) {
                        super.onComplete(granted, denied, pending, blocked, permissions);
                        // The listeners get a null View here, so they must not read their
                        // argument; a non-empty blocked list goes to allowListener, while an empty
                        // or null one goes to denyListener.
                        if (blocked != null && blocked.size() != 0) {
                            allowListener.onClick(null);
                        } else {
                            denyListener.onClick(null);
                        }
                    }

                    @Override
                    protected String onTips(int status, ArrayList<String> blocked, boolean pending) {
                        // When ApiConstants.isAltEnv is set, the superclass decides the tip text
                        // regardless of hideTips.
                        if (ApiConstants.isAltEnv) {
                            return super.onTips(status, blocked, pending);
                        }
                        if (PermissionTipDialog.this.hideTips) {
                            return null;
                        } else if (pending && status > 0) {
                            return super.onTips(status, blocked, pending);
                        } else {
                            return null;
                        }
                    }

                }.run();
            }
        });

    }

    private void bindViews() {
        ImageView imageView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_nomal_iv_back");
        TextView textView1 = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_nomal_tv_title");
        TextView textView2 = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_nomal_tv_message");
        leftButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_nomal_tv_left");
        rightButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_nomal_tv_right");

        // The back icon in the shared layout is not used by this prompt, so it is removed from the
        // layout.
        imageView.setVisibility(View.GONE);
        String title;
        String description;
        // Each branch calls equals on a constant with permission as the argument, so a null
        // permission never throws and ends in the final generic branch; the overlay and
        // write-settings cases each accept both the Manifest name and a bare ACTION_ string, with
        // identical text.
        if (("android.permission.READ_PHONE_STATE").equals(permission)) {
            title = "允许访问你的“手机状态”";
            description = "建议开启读取手机状态权限，便于我们标识你的设备。你也可以在“设置”中更改权限配置";
        }else if(("android.permission.WRITE_EXTERNAL_STORAGE").equals(permission)){
            title = "允许开启你的“写入存储”授权";
            description = "我们将使用存储权限，用以提供写入、读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";

        }else if(("android.permission.READ_EXTERNAL_STORAGE").equals(permission)){

            title = "允许开启你的“读取存储”授权";
            description = "我们将使用存储权限，用以提供读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.CAMERA.equals(permission)){
            title = "允许开启你的“相机”授权";
            description = "你还没有开启相机权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.RECORD_AUDIO.equals(permission)){
            title = "允许开启你的“录像”授权";
            description = "你还没有开启录像权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.CALL_PHONE.equals(permission)){
            title = "允许开启你的“电话拨打”授权";
            description = "你还没有电话权限，开启后即可直接拨号客服电话。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)){
            title = "允许开启你的“悬浮窗”授权";
            description = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        }else if("ACTION_MANAGE_OVERLAY_PERMISSION".equals(permission)){
            title = "允许开启你的“悬浮窗”授权";
            description = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        }else if("ACTION_MANAGE_WRITE_SETTINGS".equals(permission)){
            title = "允许开启你的“修改系统设置”授权";
            description = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.WRITE_SETTINGS.equals(permission)){
            title = "允许开启你的“修改系统设置”授权";
            description = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
            title = "允许开启你的“位置”授权";
            description = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        }else if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)){
            title = "开启你的“位置”授权";
            description = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        }else{
            title = "开启你的授权";
            description = "你还没有开启权限。你也可以在“设置”中更改权限配置";
        }
        textView1.setText(title);
        textView2.setText(description);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_normal");
    }

    @Override
    public void setUpContent() {
        bindViews();
        bindClickListeners();
    }
}
