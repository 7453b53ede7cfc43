package com.lanritra.basicprj.dialog;

import android.app.Activity;

import com.lanritra.basicprj.callback.ActionCallBack;

/**
 * 操作确认弹窗（ConfirmDialog），确认回调 1，取消回调 3
 */
public class ActionDialogHelper {

    private static ActionDialogHelper instance;

    private ConfirmDialog confirmDialog;

    private ActionDialogHelper() {
    }

    public static ActionDialogHelper getInstance() {
        if (instance == null) {
            instance = new ActionDialogHelper();
        }
        return instance;
    }

    public void showAction(Activity activity, String msg, ActionCallBack callBack) {
        dismissAction();
        confirmDialog = new ConfirmDialog(activity);
        // 控件在onCreate中创建，先show再设置内容
        confirmDialog.show();
        confirmDialog.setContent(msg);
        confirmDialog.setCallBack(callBack);
    }

    public void dismissAction() {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }
}
