/*
 * Downloads one file to a local path and checks its MD5, reporting to an OUniRequestCallBack
 * through onResponse codes. Code 1 is sent for each chunk received, 2 when the file is complete
 * and matches, and 5 on mismatch or any exception. The worker thread never calls the callback
 * directly. It posts message codes to an internal Handler that forwards them, so the callback runs
 * on the thread whose Looper the Handler was bound to.
 */
package com.dranolix.gamesdk.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dranolix.gamesdk.callback.OUniRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class FileDownloadTask extends AsyncTask<Object,Object,Object> {

    private String downLoadUrl;
    private Context context;
    private String localPath;
    private String md5;
    private boolean stopped = false;
    private OUniRequestCallBack mRequestCallBack;

    public FileDownloadTask(Context context, String downLoadUrl, String localPath, String md5,OUniRequestCallBack mRequestCallBack) {
        this.context = context;
        this.downLoadUrl = downLoadUrl;
        this.localPath = localPath;
        this.md5 = md5;
        this.mRequestCallBack = mRequestCallBack;
    }
    @Override
    protected Object doInBackground(Object[] params) {
        try {
            URL url = new URL(downLoadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            //获取文件大小
            int totalSize = conn.getContentLength();

            InputStream inputStream = conn.getInputStream();

            //file文件
            File file = new File(localPath);
            // Missing parent folders are created and any old file is replaced, so the download
            // always starts from an empty file.
            File parent = file.getParentFile();
            if(!parent.exists()){
                parent.mkdirs();
            }
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len = 0;
            while (true){
                len = inputStream.read(buffer);
                if(len<=0){
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest.digest()) {
                        hex.append(String.format("%02x", b));
                    }
                    // An expected MD5 that is null or empty counts as a match. Otherwise the
                    // lowercase hex digest is compared, ignoring case.
                    if (md5 == null || md5.length() == 0 || md5.equalsIgnoreCase(hex.toString())) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                    break;
                }
                Message msg = handler.obtainMessage();
                // The payload is this chunk's byte count and the total, not a running sum, for
                // example "1024&204800", so the receiver must add the chunks up itself.
                msg.obj = ""+len+"&"+totalSize;
                msg.what = 1;
                handler.sendMessage(msg);
                fileOutputStream.write(buffer, 0, len);
                digest.update(buffer, 0, len);
                if(stopped){
                    break;
                }
            }
            fileOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        }
        return null;
    }


    /**
     * Created by the no-argument Handler constructor while the task is being constructed, so it
     * binds to that thread's Looper, which must exist.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes are passed through unchanged as the callback's response code; code 1
            // also forwards the progress string.
            switch (msg.what) {
                case 1://downloading
                    mRequestCallBack.onResponse(1,"",msg.obj);
                    break;
                case 2://finish
                    mRequestCallBack.onResponse(2,"",null);
                    break;
                case 4://cancel
                    mRequestCallBack.onResponse(4,"",null);
                    break;
                case 5://error
                    mRequestCallBack.onResponse(5,"",null);
                    break;
                default:
                    break;
            }
        }
    };
}
