/*
 * A two-button message dialog for crash text. createContentView picks a landscape or portrait
 * layout from ApiConstants.screenOrientation. bindData first looks up the child views by name and
 * fills them, then attaches the click listeners. Texts and listeners come from the constructor and
 * are read only when the dialog is created. An empty title or message shows a fixed fallback, an
 * empty left text hides the left button and its spacer, an empty right text gets a default label,
 * and the close icon appears only when a close listener was given.
 */
package com.norlatro.layout.crashhandle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;

/**
 * 确认消息通用对话框
 */
public class CrashDialog extends BaseCrashDialog {
    /**
     * These are assigned in bindViews and read in bindListeners, so bindViews must run first.
     */
    private TextView leftButton;
    private TextView rightButton;
    private ImageView closeButton;

    private String title;
    private String message;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener closeListener;


    /**
     * This form leaves closeListener null, so the close icon is hidden and gets no listener.
     */
    public CrashDialog(Context context, String title, String message, String
            leftText, String rightText,
                       View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    /**
     * Listeners go only on visible views, and visibility was already decided in bindViews from the
     * texts and closeListener.
     */
    private void bindListeners() {
        if (leftButton.getVisibility() == View.VISIBLE)
            leftButton.setOnClickListener(leftListener);
        if (rightButton.getVisibility() == View.VISIBLE)
            rightButton.setOnClickListener(rightListener);
        if (closeButton.getVisibility() == View.VISIBLE)
            closeButton.setOnClickListener(closeListener);
    }

    private void bindViews() {
        TextView tvTitle = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_crash_tv_title");
        closeButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_crash_iv_close");
        TextView tvMessage = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_crash_tv_message");
        leftButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_crash_tv_left");
        rightButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_crash_tv_right");
        // The spacer is shown and hidden together with the left button.
        View paddingView = ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_crash_v_padding");
        if (closeListener == null) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("提示");
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tvMessage.setText("提示");
        } else {
            tvMessage.setText(message);
        }
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            paddingView.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.VISIBLE);
        }
        // The right button's visibility is left as the layout defines it; only its label falls
        // back when rightText is empty.
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setText("确定");
        } else {
            rightButton.setText(rightText);
        }
    }

    @Override
    public View createContentView() {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {//横屏
            return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_crash_land");
        }
        //竖屏
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_crash");
    }

    @Override
    public void bindData() {
        bindViews();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * Full form: a non-null closeListener makes the close icon visible and clickable.
     */
    public CrashDialog(Context context, String title, String message, String
            leftText, String rightText,
                       View.OnClickListener leftListener, View.OnClickListener rightListener, View.OnClickListener closeListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.closeListener = closeListener;
    }
}
