package com.lanritra.basicprj.manager;

import android.app.Activity;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.dialog.ExitDialog;
import com.lanritra.basicprj.dialog.LoadingDialog;
import com.lanritra.basicprj.dialog.NoticeDialog;

/**
 * 联屏SDK弹窗管理：公告、加载中、退出
 */
public class DialogManager {

    private static DialogManager instance;

    private NoticeDialog noticeDialog;
    private LoadingDialog loadingDialog;
    private ExitDialog exitDialog;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 公告弹窗，关闭后回调 1
     */
    public void showNotice(Activity activity, NoticeBean noticeBean, ActionCallBack callBack) {
        dismissNotice();
        noticeDialog = new NoticeDialog(activity, noticeBean, callBack);
        noticeDialog.show();
    }

    public void dismissNotice() {
        if (noticeDialog != null) {
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            noticeDialog = null;
        }
    }

    /**
     * 加载中弹窗（提示文字要在show之后设置）
     */
    public void showLoading(Activity activity, String msg) {
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setMessage(msg);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * 退出确认弹窗
     */
    public void showExit(Activity activity, ExitCallBack exitCallBack) {
        dismissExit();
        exitDialog = new ExitDialog(activity, exitCallBack);
        exitDialog.show();
    }

    public void dismissExit() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
    }
}
