package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.crashhandle.CrashDialog;

/**
 * 确认消息通用对话框: 标题、内容, 左右两个按钮(左按钮文本为空时不显示, 右按钮默认"确定")
 * 与崩溃提示共用 CrashDialog 的界面
 */
public class ConfirmDialog extends CrashDialog {

    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                         View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context, title, message, leftText, rightText, leftListener, rightListener);
    }
}
