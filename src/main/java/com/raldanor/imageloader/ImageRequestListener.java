package com.raldanor.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * 图片加载回调（主线程），返回 true 表示调用方已处理，ImageLoader 不再设置到 ImageView
 */
public interface ImageRequestListener {

    /**
     * @param localFilePath 图片的本地文件路径（网络图片为磁盘缓存文件）
     */
    boolean onResourceReady(String localFilePath, Bitmap bitmap);

    boolean onLoadFailed(Drawable errorDrawable);
}
