package com.norlatro.hotupdata;

import java.io.File;

/**
 * 热更常量
 */
public class MixFixContants {
    /** 补丁目录（files 下） */
    public static String YD_FIX_DIR = "MixApi" + File.separator + "MixFixPatch";
}
