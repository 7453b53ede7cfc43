/*
 * Two-button confirmation dialog inflated from the "ylcsdk_dialog_hint" layout through
 * ResourceFinder. A tap on "no" reports code 3 and a tap on "yes" reports code 1, each with an
 * empty string, to the ActionCallBack. Neither button dismisses the dialog, and back or outside
 * touches can't cancel it, so closing is up to whoever handles the callback. setTitle and
 * setContent use views bound in onCreate, so calling them before the dialog is created throws a
 * NullPointerException.
 */
package com.lanritra.basicprj.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.norlatro.layout.util.DensityUtil;
import com.lanritra.basicprj.utils.LogUtil;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private ActionCallBack callBack;
    private TextView yesButton;
    private TextView contentView;
    private TextView noButton;
    private TextView titleView;

    public ConfirmDialog(Context context) {
        super(context);
    }

    private void initViews() {
        titleView = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_title");
        contentView = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_content");
        noButton = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_no");
        yesButton = (TextView) ResourceFinder.getInstance(context).findView(rootView, "tv_yes");
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback, a "no" tap falls through to the "yes" test, which fails, so nothing
        // happens.
        if (v == noButton) {
            if (callBack != null) {
                callBack.onActionResult(3, "");
                return;
            }
        }

        if (v == yesButton) {
            if (callBack != null) {
                callBack.onActionResult(1, "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(context).inflateLayout("ylcsdk_dialog_hint");
        setContentView(rootView);
        initViews();
        // Together with the next line, this leaves the two buttons as the only way to react to the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 50% of the screen in landscape and 80% in portrait. On a 1920x1080 landscape
        // screen that gives 960 px, and on a 1080x1920 portrait screen 864 px. Height follows the
        // content.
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

    public void setCallBack(ActionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setContent(String content) {
        // Logged even when null; a null value leaves the layout's existing text unchanged.
        LogUtil.i("dialog content:" + content);
        if (content != null) {
            contentView.setText(content);
        }
    }

}
