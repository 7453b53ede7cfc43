/*
 * Deletes the app's APK download folder from two places on a background thread. The first is the
 * external Documents files directory; the second is the external cache when storage is mounted and
 * the internal cache otherwise. Any exception, such as one from a null directory, stops the work
 * and only prints a message.
 */
package com.dranolix.gamesdk.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class ClearApkCacheTask extends AsyncTask<Object,Object,Object> {
    private Context mContext;

    public ClearApkCacheTask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try{
            ArrayList<String> dirs = new ArrayList<>();
            File docDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            dirs.add(docDir.getAbsolutePath()+File.separator+ OUniConstants.YD_APKDOWNLOAD_DIR);
            String cacheDir = null;
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                //有SD卡
                cacheDir = mContext.getExternalCacheDir().getPath()+File.separator+OUniConstants.YD_APKDOWNLOAD_DIR;
            }else{
                //无SD卡
                cacheDir = mContext.getCacheDir().getPath()+File.separator+OUniConstants.YD_APKDOWNLOAD_DIR;

            }
            dirs.add(cacheDir);
            // If deleting the first folder throws, the loop stops and the second folder is left
            // untouched.
            for (int i=0;i<dirs.size();i++){
                FileUtil.delDir(dirs.get(i),true);
            }
        }catch (Exception e){
            System.out.println("删除apk下载缓存文件夹失败");
        }
        return null;
    }
}
