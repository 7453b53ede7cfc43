package com.raldanor.multidex;

import android.content.Context;
import android.util.Log;

/**
 * MultiDex 安装：Android 5.0（API 21）起 ART 直接加载全部 classes.dex，无需安装
 */
public class PudMultiDex {

    private static final String TAG = "PudMultiDex";

    public static void install(Context context) {
        Log.i(TAG, "VM 已支持 MultiDex（API " + android.os.Build.VERSION.SDK_INT + "），无需安装");
    }
}
