package com.lanritra.basicprj.common;

/**
 * 文件路径常量
 *
 */
public class PathConstants {

    /** 资源包拷贝到 files 目录下的文件名 */
    public static String RESOURCE_PACKAGE_FILE = "ylcsdk_resource.apk";

    /** assets 中的资源包 */
    public static String RESOURCE_PACKAGE_ASSET = "ylcsdk_resource.apk";

    /** sd卡根目录 */
    public static String ROOT_FOLDER = "ylcsdk";

    /** 日志目录 */
    public static String LOG_FOLDER = "log";

}
