package com.taltevia.pickwheellibrary.pickview.configure;

import android.content.Context;

import com.taltevia.pickwheellibrary.pickview.listener.CustomListener;
import com.taltevia.pickwheellibrary.pickview.listener.OnOptionsSelectListener;

/**
 * 选择器的配置，由 OptionsPickerBuilder 设置
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    // 自定义布局，其中的滚轮 id 名为 mixsdk_options1
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public String textContentTitle;
    public float lineSpacingMultiplier = 1.6f;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
}
