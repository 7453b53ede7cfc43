package com.taltevia.pickwheellibrary.pickview.listener;

import android.view.View;

/**
 * 选项选择确定的回调，参数为各级选中的下标
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
