package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

/**
 * 自定义布局加载后的回调，用于绑定自定义布局里的控件
 */
public interface CustomListener {
    void customLayout(View v);
}
