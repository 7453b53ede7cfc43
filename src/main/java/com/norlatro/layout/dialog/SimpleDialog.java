package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;

/**
 * 只有一个"确定"按钮的消息对话框
 */
public class SimpleDialog extends ConfirmDialog {

    public SimpleDialog(Context context, String title, String content, View.OnClickListener closeListener) {
        super(context, title, content, null, null, null, closeListener);
    }
}
