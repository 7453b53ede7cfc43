package com.lanritra.basicprj.base;

import android.content.Context;

/**
 * 请求控制基类，持有发起请求的Activity
 */
public class BaseControl {

    public Context context;

    public BaseControl(Context context) {
        this.context = context;
    }
}
