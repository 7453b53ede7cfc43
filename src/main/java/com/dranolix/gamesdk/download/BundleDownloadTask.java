/*
 * Downloads a zip bundle to a fixed file name under the bundle's path, checks its MD5 and unpacks
 * it into that same folder. Each stage is reported to the given Handler by message code: 1 is
 * progress percentage, 2 means the download stream ended, 3 means unpacking finished, 4 means
 * stopped, and 5 means failure or checksum mismatch. All work runs in doInBackground; the Handler
 * decides which thread the receiver sees the messages on.
 */
package com.dranolix.gamesdk.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.model.bean.BundleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BundleDownloadTask extends AsyncTask<Object,Object,Object> {

    private Context mContext;
    private BundleInfo info;
    /**
     * Checked after each written chunk. When true, the copy loop ends early and code 4 is sent.
     */
    private boolean stopped = false;
    private Handler handler;

    public BundleDownloadTask(Context context, BundleInfo info, Handler handler) {
        stopped = false;
        mContext = context;
        this.info = info;
        this.handler = handler;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        try {
            URL url = new URL(info.getDownLoadUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            //获取文件大小
            int totalSize = conn.getContentLength();

            InputStream inputStream = conn.getInputStream();

            //file文件
            File dir = new File(info.getPath());
            if(!dir.exists()){
                dir.mkdirs();
            }
            // Any earlier copy of the zip is deleted first, so the new download starts from an
            // empty file.
            String filePath = info.getPath() + File.separator + OUniConstants.YD_FIX_ZIP_NAME;
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int offset = 0;
            int len = 0;
            while (true){
                len = inputStream.read(buffer);
                offset += len;
                Message msg = handler.obtainMessage();
                // Percentage of the reported content length, sent before the end check; for
                // example, offset 51200 of 102400 bytes gives 50.
                msg.obj = (int)(offset * 100.0F / totalSize);
                msg.what = 1;
                handler.sendMessage(msg);
                // A read of zero or less marks the end of the stream, so code 2 is sent and the
                // loop exits.
                if(len<=0){
                    handler.sendEmptyMessage(2);
                    break;
                }
                fileOutputStream.write(buffer, 0, len);
                digest.update(buffer, 0, len);
                if(stopped){
                    break;
                }
            }
            fileOutputStream.close();
            inputStream.close();
            if(stopped){
                handler.sendEmptyMessage(4);
            }
            // Each digest byte becomes two lowercase hex digits, for example 0x0a gives "0a",
            // yielding a 32-character string.
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            // The check is skipped when no expected MD5 is set. The comparison ignores case, so an
            // uppercase expected value also matches.
            if(info.getMd5()!=null && info.getMd5().length()>0 && !info.getMd5().equalsIgnoreCase(hex.toString())){
                handler.sendEmptyMessage(5);
                return null;
            }
            // 解压文件到目标文件夹
            FileInputStream fis = new FileInputStream(file);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry zipEntry = zis.getNextEntry();
            byte[] extractBuff = new byte[1024*1024];
            // The trailing separator makes the prefix test match only paths inside the folder, not
            // a sibling folder whose name merely starts the same way.
            String baseDir = dir.getCanonicalPath() + File.separator;
            while(zipEntry!=null){
                // Entries whose resolved path falls outside the target folder, such as a name
                // starting with "../", are skipped without being written.
                if(!new File(info.getPath()+File.separator + zipEntry.getName()).getCanonicalPath().startsWith(baseDir)){
                    zipEntry = zis.getNextEntry();
                    continue;
                }
                if(!zipEntry.isDirectory()){
                    File fix = new File(info.getPath()+File.separator + zipEntry.getName());
                    fix.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fix);
                    // Copies the entry in 1 MiB chunks. read returns -1 at the end of the entry,
                    // which stops the loop.
                    while ((len = zis.read(extractBuff))>0){
                        fos.write(extractBuff, 0, len);
                    }
                    fos.close();
                }else {
                    File fix = new File(info.getPath()+File.separator + zipEntry.getName());
                    fix.mkdir();
                }
                zipEntry = zis.getNextEntry();
            }
            zis.close();
            handler.sendEmptyMessage(3);
            return null;
        }catch (NullPointerException e){
            System.out.println("未找到相应的zip文件");
        }catch (Exception e) {

            e.printStackTrace();
        }
        // Both exception branches fall through to here, so any failure ends with code 5.
        handler.sendEmptyMessage(5);
        return null;
    }
}
