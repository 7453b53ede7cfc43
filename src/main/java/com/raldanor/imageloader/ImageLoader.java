package com.raldanor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.raldanor.Constants;
import com.raldanor.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存(LruCache) + 磁盘缓存(Constants.LOG_PIC_PATH) + 线程池，任务按 FIFO/LIFO 调度
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    // 图片内存缓存
    private LruCache<String, Bitmap> mLruCache;
    // 线程池
    private ExecutorService mThreadPool;
    // 任务队列
    private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
    private Type mType;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        int cacheMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        mType = type;
    }

    public static ImageLoader getInstance() {
        return getInstance(3, Type.LIFO);
    }

    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    public void loadImage(String path, ImageView imageView, boolean isFromNet) {
        loadImage(null, path, imageView, isFromNet, null, 0);
    }

    public void loadImage(String path, ImageView imageView, boolean isFromNet, String tag) {
        Logger.i(tag + " loadImage: " + path);
        loadImage(null, path, imageView, isFromNet, null, 0);
    }

    public void loadImage(String path, ImageView imageView, boolean isFromNet, Drawable errorDrawable, int flag) {
        loadImage(null, path, imageView, isFromNet, errorDrawable, flag);
    }

    /**
     * @param isFromNet true：path 为网络地址，下载到磁盘缓存；false：path 为本地文件
     */
    public void loadImage(final ImageRequestListener listener, final String path, final ImageView imageView,
                          final boolean isFromNet, final Drawable errorDrawable, int flag) {
        imageView.setTag(path);
        final Context context = imageView.getContext().getApplicationContext();
        final Bitmap bm = mLruCache.get(path);
        if (bm != null) {
            refreshBitmap(listener, path, imageView, localFile(context, path, isFromNet), bm, errorDrawable);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                File file = localFile(context, path, isFromNet);
                if (isFromNet && !file.exists()) {
                    downloadImgByUrl(path, file);
                }
                Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                if (bitmap != null) {
                    mLruCache.put(path, bitmap);
                }
                refreshBitmap(listener, path, imageView, file, bitmap, errorDrawable);
            }
        });
    }

    /**
     * 清除缓存
     *
     * @param onlyMemory 为 false 时同时删除磁盘缓存
     */
    public void clearCache(Context context, boolean onlyMemory) {
        mLruCache.evictAll();
        if (!onlyMemory) {
            File[] files = getDiskCacheDir(context).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private void refreshBitmap(final ImageRequestListener listener, final String path, final ImageView imageView,
                               final File file, final Bitmap bitmap, final Drawable errorDrawable) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!path.equals(imageView.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    if (listener == null || !listener.onResourceReady(file.getAbsolutePath(), bitmap)) {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    Logger.e("ImageLoader load failed: " + path);
                    if ((listener == null || !listener.onLoadFailed(errorDrawable)) && errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            }
        });
    }

    private void addTask(Runnable runnable) {
        synchronized (mTaskQueue) {
            mTaskQueue.add(runnable);
        }
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (mTaskQueue) {
                    task = mType == Type.FIFO ? mTaskQueue.removeFirst() : mTaskQueue.removeLast();
                }
                task.run();
            }
        });
    }

    private static File localFile(Context context, String path, boolean isFromNet) {
        return isFromNet ? new File(getDiskCacheDir(context), md5(path)) : new File(path);
    }

    /**
     * 磁盘缓存目录，与设置页计算缓存大小的目录一致
     */
    private static File getDiskCacheDir(Context context) {
        String cachePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + Constants.LOG_PIC_PATH);
    }

    private static void downloadImgByUrl(String urlStr, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                file.getParentFile().mkdirs();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(tmp);
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.close();
                is.close();
                tmp.renameTo(file);
            }
            conn.disconnect();
        } catch (Exception e) {
            Logger.e("ImageLoader download failed: " + urlStr + " " + e.getMessage());
            tmp.delete();
        }
    }

    private static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(str.hashCode());
        }
    }
}
