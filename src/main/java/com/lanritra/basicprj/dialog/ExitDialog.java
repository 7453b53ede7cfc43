/*
 * Exit confirmation dialog that reuses the hint layout with a fixed "quit the game?" message.
 * "Yes" closes the dialog, clears the stored user, calls MainSDK.exitSDK and then exitSuccess.
 * "No" only closes it. Both buttons dismiss the dialog directly and also tell DialogManager, and
 * both do nothing when no ExitCallBack was given. Unlike ConfirmDialog, it can be cancelled with
 * back or an outside touch, which calls no callback.
 */
package com.lanritra.basicprj.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanritra.basicprj.manager.DialogManager;
import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.main.MainSDK;
import com.norlatro.layout.util.DensityUtil;

public class ExitDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private TextView yesButton;
    private TextView noButton;
    ExitCallBack exitCallBack;

    public ExitDialog(Context context,ExitCallBack callBack) {
        super(context);
        this.exitCallBack = callBack;
    }

    private void initViews() {
        TextView titleView = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_title");
        TextView message = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_content");
        noButton = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_no");
        yesButton = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_yes");
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        message.setText("确定要退出游戏吗？");
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the exit work runs, so it is off screen when exitSDK and
        // exitSuccess are called.
        if(v == yesButton && exitCallBack != null){
            dismiss();
            DialogManager.getInstance().dismissExit();
            // 退出登录状态
            if (exitCallBack != null) {
                UserHelper.setUserInfo(null);
                // The dialog's context is cast to Activity, so it must have been built with one;
                // otherwise a ClassCastException is thrown.
                MainSDK.exitSDK((Activity) context);
                exitCallBack.exitSuccess();
            }
        }else if(v == noButton && exitCallBack != null){
            dismiss();
            DialogManager.getInstance().dismissExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(context).inflateLayout("ylcsdk_dialog_hint");
        setContentView(rootView);
        initViews();
        // A back press or an outside touch closes the dialog without clearing the user or calling
        // exitSuccess.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same sizing as ConfirmDialog: 50% of the screen width in landscape, 80% in portrait, and
        // height fitted to the content.
        boolean isLandscape = DensityUtil.getScreenWidth(context) > DensityUtil.getScreenHeight(context);
        if (isLandscape) {
            params.width = DensityUtil.getScreenWidth(context) * 5 / 10;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = DensityUtil.getScreenWidth(context) * 8 / 10;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(params);
    }
}
