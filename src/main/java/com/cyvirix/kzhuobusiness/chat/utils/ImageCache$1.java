package com.cyvirix.kzhuobusiness.chat.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU cache that measures entries in bytes rather than by entry count.
 */
class ImageCache$1 extends LruCache<String, Bitmap> {

    final BitmapMemoryCache owner;

    ImageCache$1(BitmapMemoryCache p1, int p2) {
        super(p2);
        this.owner = p1;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return this.sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String path, Bitmap value) {
        // Byte size is row stride times height; a 100x100 ARGB_8888 bitmap counts 400*100 = 40000.
        return (value.getRowBytes() * value.getHeight());
    }
}
