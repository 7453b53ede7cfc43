package com.norlatro.layout.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;

/**
 * 权限申请：先以授权提示框（PermissionTipDialog）说明，再由提示框发起系统授权
 * <p>
 * 回调：1 已授权（或同意前往授权），2 未授权
 */
public class PermissionUtil {

    public static void requestPermissions(final Activity activity, String[] permissions, final ActionCallBack callBack) {
        String missing = null;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing = permission;
                break;
            }
        }
        if (missing == null) {
            callBack.onActionResult(1, null);
            return;
        }
        DialogManager.getInstance().showConfirmDialog(activity, missing, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissConfirmDialog();
                callBack.onActionResult(2, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onActionResult(1, null);
            }
        });
    }

    public static void requestPermission(Activity activity, String[] permissions, ActionCallBack callBack) { requestPermissions(activity, permissions, callBack); }
}
