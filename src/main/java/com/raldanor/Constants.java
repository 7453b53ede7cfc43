package com.raldanor;

public class Constants {

    // 图片缓存目录（ImageLoader 的磁盘缓存，位于 Documents / 外部缓存 / 内部缓存目录下）
    public static final String LOG_PIC_PATH = "PudImageCache";
}
