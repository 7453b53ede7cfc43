package com.norlatro.layout.widget.Bitmap;

import android.util.LruCache;

/**
 * 内存LRU缓存
 */
public class MemoryLruCache<K, V> extends LruCache<K, V> {

    public MemoryLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * 清空缓存
     */
    public void removeAll() {
        evictAll();
    }
}
