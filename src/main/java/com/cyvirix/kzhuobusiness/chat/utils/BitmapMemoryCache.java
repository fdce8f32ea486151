/*
 * Holds one process-wide least-recently-used bitmap cache keyed by path and sized in bytes.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapMemoryCache {

    private static BitmapMemoryCache instance = null;

    private LruCache<String, Bitmap> cache = null;

    private BitmapMemoryCache() {
        // The limit is an eighth of the maximum heap in bytes, e.g. a 256 MB heap gives 32 MB;
        // past it the least recently used entries are evicted.
        this.cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height is the pixel memory in bytes, the same unit as the limit.
                return (value.getRowBytes() * value.getHeight());
            }
        };
    }

    /**
     * Synchronized so concurrent first calls build only one cache.
     */
    public static synchronized BitmapMemoryCache getInstance() {
        if (instance == null)
            instance = new BitmapMemoryCache();

        return instance;
    }

    public Bitmap put(String path, Bitmap bitmap) {
        return this.cache.put(path, bitmap);
    }

    public Bitmap get(String path) {
        return this.cache.get(path);
    }
}
