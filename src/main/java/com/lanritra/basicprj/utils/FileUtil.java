/*
 * Reads parameters from the YL-CsdkPramsConfig.ini asset, copies assets or files to storage,
 * unpacks zip assets and appends log lines to dated files. Most asset reads first ask
 * YLPluginManager and, on any Throwable, fall back to the context's own assets. Errors are mostly
 * swallowed and printed only when AppFlags.debugLog is on, with null or 0 returned instead of a
 * value. assetFile2sd and initResourceApk share AppFlags.resourceReady: the copy sets it, and the
 * initializer skips its work while it is true. LogUtil calls writeCharToLogFile when sdcard
 * logging is on.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;
import android.os.Environment;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.PathConstants;
import com.ylwl.virtualapk.YLPluginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件相关的辅助类
 *
 *
 */
public class FileUtil {

    /**
     * 读取YL-CsdkPramsConfig.ini中的参数
     *
     * @param context
     * @param tag
     * @return
     */
    private static String readAssetsConfig(Context context, String tag) {
        // Reads only the app's own assets, with no plugin manager lookup; a missing tag makes
        // prop.get return null, and the NullPointerException from toString is caught below, so the
        // method returns null.
        try {
            Properties prop = new Properties();
            InputStream in = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            prop.load(isr);
            in.close();
            isr.close();
            return prop.get(tag).toString();
        } catch (IOException ex) {
            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
            return null;
        } catch (Exception ex) {
            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
            return null;
        }
    }


    /**
     * 将asset下的文件拷贝到指定路径
     *
     * @param assetsFileName
     * @param saveFilePath
     */
    public static void assetFile2Out(Context context, String assetsFileName,
                                     String saveFilePath) {
        try {
            File file = new File(saveFilePath);
            File dir = new File(file.getParent());
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is;
            // The plugin manager's assets are tried first; any Throwable from it, including an
            // Error, falls back to the host context's assets.
            try {
                is = YLPluginManager.getInstance().getAssets(context)
                        .open(assetsFileName);
            } catch (Throwable e) {
                is = context.getAssets().open(assetsFileName);
            }
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as
            // 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            while (len > 0) {
                fos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            if (AppFlags.debugLog) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将assets文件拷贝到指定路径，并记录拷贝是否成功
     *
     * @param assetsFileName asset下的文件名字
     * @param saveFilePath   拷贝到的路径
     */
    public static void assetFile2sd(Context context, String assetsFileName, String saveFilePath) {
        // Same copy as assetFile2Out, but the outcome is recorded in the shared
        // AppFlags.resourceReady flag that initResourceApk checks.
        try {
            File file = new File(saveFilePath);
            File dir = new File(file.getParent());
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is;
            try {
                is = YLPluginManager.getInstance().getAssets(context).open(assetsFileName);
            } catch (Throwable e) {
                is = context.getAssets().open(assetsFileName);
            }
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            while (len > 0) {
                fos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            fos.flush();
            is.close();
            fos.close();
            // Set only after every byte is written and both streams are closed; any exception on
            // the way sets it to false instead.
            AppFlags.resourceReady = true;
        } catch (Exception e) {
            AppFlags.resourceReady = false;
            if (AppFlags.debugLog) {
                e.printStackTrace();
            }
        }

    }

    /**
     * YL-CsdkPramsConfig.ini中获取整形配置参数
     *
     * @param context
     * @param tag
     * @return
     */
    public static int getIntConfigFassets(Context context, String tag) {
        // Uses the plugin manager's config lookup first, falling back to the asset file; a missing
        // tag or a non-numeric value both return 0, which cannot be told apart from a configured
        // 0.
        try {
            Properties prop = new Properties();
            InputStream in;
            try {
                in = YLPluginManager.getInstance().getAssetsConfigParameter(context,
                        "YL-CsdkPramsConfig.ini");
            } catch (Throwable e) {
                in = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
            }
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            prop.load(isr);
            in.close();
            isr.close();
            return Integer.parseInt(prop.get(tag).toString());
        } catch (IOException ex) {
            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
            return 0;
        } catch (Exception ex) {
            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * 获取图片存储路径
     *
     * @return
     */
    public static String getPhotoPath() {
        String basePath = Environment.getExternalStorageDirectory() + "/lulu/picCache";
        File file = new File(basePath);
        file.mkdirs();
        return basePath;
    }

    /**
     * 从YL-CsdkPramsConfig.ini中获取多个字符串配置参数
     *
     * @param context
     * @param tags
     * @return
     */
    public static String[] getStrArrayConfigFassets(Context context, String[] tags) {
        // The result array has one slot per tag, in the same order as tags.
        String[] strs = new String[tags.length];
        try {
            Properties prop = new Properties();
            InputStream in;
            try {
                in = YLPluginManager.getInstance().getAssetsConfigParameter(context, "YL-CsdkPramsConfig.ini");
            } catch (Throwable e) {
                in = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
            }
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            prop.load(isr);
            for (int i = 0; i < tags.length; i++) {
                // A missing tag makes toString throw a NullPointerException, which leaves the
                // method uncaught because only IOException is handled here.
                strs[i] = prop.get(tags[i]).toString();
            }
            in.close();
            isr.close();
            return strs;
        } catch (IOException ex) {
            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 从YL-CsdkPramsConfig.ini中获取字符串配置参数
     *
     * @param context
     * @param tag
     * @return
     */
    public static String getStrConfigFassets(Context context, String tag) {
        // Returns null both when the file cannot be read and when the tag is absent, since every
        // exception is caught; LogUtil relies on that null to fall back to false.
        try {
            Properties prop = new Properties();
            InputStream in;
            try {
                in = YLPluginManager.getInstance().getAssetsConfigParameter(context, "YL-CsdkPramsConfig.ini");
            } catch (Throwable e) {
                in = context.getResources().getAssets().open("YL-CsdkPramsConfig.ini");
            }
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            prop.load(isr);
            in.close();
            isr.close();
            return prop.get(tag).toString();
        } catch (Exception ex) {
            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 初始化资源包
     *
     * @param context
     */
    public static void initResourceApk(Context context) throws BaseYLException {
        // Does nothing while resourceReady is true; when the existing file matches the expected
        // hash the flag is left unchanged, so later calls hash the file again.
        if (!AppFlags.resourceReady) {
            try {
                String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + PathConstants.RESOURCE_PACKAGE_FILE;
                File file = new File(path);
                if (file.exists()) {
                    // The hash of the copied package is compared with the expected value; on a
                    // mismatch the file is deleted and copied again from assets.
                    String sourceMd5Code = FileHasher.hashOf(file);

                    if (!sourceMd5Code.equals("FF40B040F665CD1EA634D971F5C85F9D")) {
                        //比对md5 不一致就删除后重新拷贝一份
                        file.delete();
                        assetFile2sd(context, PathConstants.RESOURCE_PACKAGE_ASSET, path);
                    }
                } else {
                    //文件不存在直接拷贝
                    assetFile2sd(context, PathConstants.RESOURCE_PACKAGE_ASSET, path);
                }
            } catch (Exception e) {
                // assetFile2sd catches its own errors, so this catch covers path and hashing
                // failures, which are rethrown as BaseYLException with code 0.
                AppFlags.resourceReady = false;
                throw new BaseYLException(0, "云帆资源包初始化异常");
            }
        }
    }

    /**
     * 将文件拷贝到指定路径
     *
     * @param inputFilePath  输入文件
     * @param saveFileOutPut 保存文件
     */
    public static void inputFile2Out(Context context, String inputFilePath, String saveFileOutPut) {
        // Same 1024-byte copy loop as the asset copies, but reads from a file system path; parent
        // folders of the target are created first.
        try {
            File file = new File(saveFileOutPut);
            File dir = new File(file.getParent());
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is;
            is = new FileInputStream(inputFilePath);
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            while (len > 0) {
                fos.write(buffer, 0, len);
                len = is.read(buffer);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            if (AppFlags.debugLog) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 测试读写properties文件
     */
    public static void test() {
        // Loads the properties file, prints two keys, then sets url1 and url2 and stores the whole
        // set back, rewriting the file.
        try {
            FileInputStream fis = new FileInputStream("D:\\initest.ini");
            Properties prop = new Properties();
            prop.load(fis);
            System.out.println(prop.getProperty("url1"));
            System.out.println(prop.getProperty("url11"));

            OutputStream fos = new FileOutputStream("D:\\initest.ini");
            prop.setProperty("url2", "v2");
            prop.setProperty("url1", "v1");
            prop.store(fos, null);
            fos.close();

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * 解压assets中的压缩文件到指定目录
     *
     * @param srcFilePath 压缩文件在assets中的位置
     * @param descDirPath 解压到指定路径
     * @param isReWrite   true, 如果descFile已经存在，就重新写descFile false, 如果descFile已经存在，跳过
     * @throws IOException
     */
    public static void unZip(Context context, String srcFilePath, String descDirPath, boolean isReWrite) throws IOException {
        // Extracts every entry of a zip asset under descDirPath, joining entry names directly onto
        // that path; IOExceptions propagate to the caller.
        File descDir = new File(descDirPath);
        if (!descDir.exists()) {
            descDir.mkdirs();
        }

        InputStream is;
        try {
            is = YLPluginManager.getInstance().getAssets(context).open(srcFilePath);
        } catch (Throwable e) {
            is = context.getAssets().open(srcFilePath);
        }
        ZipInputStream zis = new ZipInputStream(is);// 根据ZIP文件构造解压缩流
        ZipEntry entry = null;
        // A single 1 MiB buffer is reused for every entry.
        byte[] buffer = new byte[1048576];
        int len;
        while ((entry = zis.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                String name = entry.getName();
                File file = new File(descDirPath + File.separator + name);
                // With isReWrite false, an existing directory or file is left as it is.
                if (isReWrite || !file.exists()) {
                    file.mkdirs();
                }
            } else {
                File file = new File(descDirPath + File.separator + entry.getName());
                if (isReWrite || !file.exists()) {
                    // A skipped entry's data is never read; getNextEntry moves past the unread
                    // bytes to the next entry.
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // ZipInputStream.read returns only the current entry's data and -1 at its end,
                    // so this loop writes exactly one entry.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
            }
        }
        zis.close();
    }

    /**
     * 将日志信息追加保存到按日期区分的Log.txt文件
     *
     * @param type  日志类型
     * @param cData 日志信息
     */
    public static void writeCharToLogFile(String type, String cData) {
        // Each appended line is the type, the formatted time and the message, joined by six pipe
        // characters and ended with a newline.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat logDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        String currentDate = logDateFormat.format(new Date());
        try {
            cData = type + "||||||" + time + "||||||" + cData + "\n";
            // Uses external storage when the SD card is mounted, otherwise the download cache
            // directory, with one folder per package name and one per day.
            String filePath = DeviceUtil.isSdCardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + PathConstants.ROOT_FOLDER + File.separator + PathConstants.LOG_FOLDER + File.separator + CsdkContants.PACKAGE_NAME + File.separator + currentDate + File.separator + "Log.txt"
                    : Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator
                    + PathConstants.ROOT_FOLDER + File.separator + PathConstants.LOG_FOLDER + File.separator + CsdkContants.PACKAGE_NAME + File.separator + currentDate + File.separator + "Log.txt";
            File logFile = new File(filePath);
            if (!logFile.exists()) {
                File dir = new File(logFile.getParent());
                dir.mkdirs();
                logFile.createNewFile();
            }

            // Opens in append mode so earlier lines of the same day's Log.txt are kept.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write(cData.getBytes());
            fos.close();

        } catch (Exception ex) {

            if (AppFlags.debugLog) {
                ex.printStackTrace();
            }
        }
    }


}
