package com.norlatro.layout.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 读出输入流的全部内容（UTF-8）
     */
    public static String readString(InputStream inputStream) throws IOException {
        return new String(StreamUtils.readStream(inputStream), "UTF-8");
    }

    /**
     * 文件大小（字节）
     */
    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * 目录大小（字节），递归统计
     */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * 格式化大小，如 512B、1.25KB、3.40MB
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "MB";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
    }
}
