package com.dranolix.gamesdk.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 删除目录下的所有文件
     *
     * @param path       目录
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void delDir(String path, boolean deleteSelf) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delDir(file.getAbsolutePath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * 文件的字节数
     */
    public static long getFileSizes(File file) {
        return file.length();
    }
}
