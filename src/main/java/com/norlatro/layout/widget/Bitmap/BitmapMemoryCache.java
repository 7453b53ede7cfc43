/*
 * Keeps decoded bitmaps in memory under string keys, handing storage and eviction to a
 * MemoryLruCache whose size is counted in bitmap bytes; both constructors pass on a quarter of the
 * figure they start from.
 */
package com.norlatro.layout.widget.Bitmap;

import android.graphics.Bitmap;

public final class BitmapMemoryCache {

    private MemoryLruCache<String, Bitmap> cache;

    public BitmapMemoryCache() {
        int memClass = (int) Runtime.getRuntime().maxMemory();
        init(memClass / 4);
    }

    public BitmapMemoryCache(int size) {
        // The given size is also quartered, so passing 40 MB yields a 10 MB budget.
        init(size/4);
    }

    private void init(int size) {
        cache = new MemoryLruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                super.sizeOf(key, value);
                if (SystemTool.getSDKVersion() >= 12) {
                    return value.getByteCount();
                } else {
                    return value.getRowBytes() * value.getHeight();
                }
            }
        };
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bmp) {
        // An existing entry is never replaced; a second put under the same key is ignored.
        if (get(key) == null) {
            cache.put(key, bmp);
        }
    }

    public void remove(String key) {
        cache.remove(key);
    }

    public void removeAll() {
        cache.removeAll();
    }
}
