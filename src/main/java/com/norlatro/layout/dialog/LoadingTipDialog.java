package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.util.DensityUtil;

/**
 * 加载中提示框: 转圈 + 文字
 */
public class LoadingTipDialog extends BaseNothingDialog {
    private final int dialogWidth = 260;
    private final int dialogHeight = 80;

    private TextView messageView;
    private CharSequence message = "加载中...";

    public LoadingTipDialog(Context context) {
        super(context);
    }

    @Override
    public View getLayout() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_loading");
    }

    @Override
    public void initContent() {
        messageView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_loading_tv_msg");
        setMessage(message);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessageResource(int messageId) {
        setMessage(context.getText(messageId));
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtil.dpToPx(context, dialogWidth);
            layoutParams.height = DensityUtil.dpToPx(context, dialogHeight);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }
}
