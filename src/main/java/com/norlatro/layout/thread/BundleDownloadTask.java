package com.norlatro.layout.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.norlatro.layout.bean.BundleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleDownloadTask extends AsyncTask {

    private BundleInfo bundleInfo;
    private Handler handler;
    private boolean cancelled = false;

    public BundleDownloadTask(Context context, BundleInfo bundleInfo, Handler handler) {
        this.bundleInfo = bundleInfo;
        this.handler = handler;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            // 发送请求
            URL url = new URL(bundleInfo.getDownLoadUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            // 获取更新包的大小
            int totalSize = conn.getContentLength();
            // 获取输入流
            InputStream inputStream = conn.getInputStream();
            // 判断本地是否有存储路径
            File file = new File(bundleInfo.getPath());
            if (!file.exists()) {
                // 创建路径
                file.mkdirs();
            }

            // 创建zip文件
            String zipLocalPath = bundleInfo.getPath() +File.separator +"MixFixPackage.zip";
            File zipFile = new File(zipLocalPath);
            if (zipFile.exists()) {
                // 删除原文件
                zipFile.delete();
            }
            zipFile.createNewFile();

            // 创建输出流
            FileOutputStream fileOutputStream = new FileOutputStream(zipFile);

            // 缓存字节数组
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 累计读取的字节数
            int count = 0;

            while (true) {

                // 读取字节到缓存数组中
                int len = inputStream.read(buffer);

                // 进度 = 累计读取的字节/总字节*100
                count += len;
                int progress = (int) ((float) count / totalSize * 100);
                Message message = handler.obtainMessage();
                message.obj = progress;
                message.what = 1;
                handler.sendMessage(message);

                if(len <=0 ) {
                    handler.sendEmptyMessage(2);
                    break;
                }
                fileOutputStream.write(buffer,0, len);
                digest.update(buffer, 0, len);
                if (cancelled) {
                    break;
                }
            }
            fileOutputStream.close();
            inputStream.close();

            if (cancelled) {
                handler.sendEmptyMessage(4);
                return null;
            }

            // 校验md5
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            if (bundleInfo.getMd5() != null && bundleInfo.getMd5().length() > 0 && !bundleInfo.getMd5().equalsIgnoreCase(hex.toString())) {
                handler.sendEmptyMessage(5);
                return null;
            }

            // 开启解压
            FileInputStream fis= new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(fis);

            ZipEntry zip = zis.getNextEntry();
            byte[] zipBuffer = new byte[1024*1024];
            while (zip != null) {
                // 不是目录
                if (!zip.isDirectory()) {
                    // 创建文件
                    File childFile = new File(bundleInfo.getPath() +File.separator +zip.getName());
                    if (!childFile.getCanonicalPath().startsWith(new File(bundleInfo.getPath()).getCanonicalPath() + File.separator)) {
                        zis.close();
                        throw new IOException("Invalid zip entry: " + zip.getName());
                    }
                    childFile.createNewFile();
                    // 输出流
                    FileOutputStream zipWriter = new FileOutputStream(childFile);
                    while (true){
                        // 读取字节到缓存数组中
                        int len = zis.read(zipBuffer);
                        if (len <= 0) {
                            break;
                        }
                        // 将文件写入
                        zipWriter.write(zipBuffer,0, len);
                    }
                    zipWriter.close();
                } else {
                    // 创建目录
                    new File(bundleInfo.getPath() +File.separator +zip.getName()).mkdir();
                }
                zip = zis.getNextEntry();
            }
            zis.close();
            handler.sendEmptyMessage(3);
        } catch (NullPointerException e) {
            System.out.println("未找到相应的zip文件");
            handler.sendEmptyMessage(5);
        } catch(Exception e) {
            handler.sendEmptyMessage(5);
        }
        return null;
    }
}
