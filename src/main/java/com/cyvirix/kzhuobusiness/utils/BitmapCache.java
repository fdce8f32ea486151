/*
 * Lazily created process-wide singleton over one LruCache of bitmaps keyed by string, sized in
 * bytes to an eighth of the heap limit. When adding a bitmap pushes the total past the limit, the
 * least recently used entries are dropped. The cache never recycles those bitmaps, so their owners
 * decide what to do with them.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache 
{  
         
        private LruCache<String, Bitmap> cache = null;  
        
        private static BitmapCache instance = null;
         
        private BitmapCache()  
        {  
            // A cache size of one eighth of the heap limit; for a 64 MB heap that is 8,388,608.
            // sizeOf returns each bitmap's size in bytes, so the limit counts bytes.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8L);  
          
            cache = new LruCache<String, Bitmap>(cacheSize)  
            {  
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // A 100 x 100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000.
                    return value.getRowBytes() * value.getHeight();
                }

                //定义缓存被回收时的动作  
                @SuppressLint("NewApi")
				@Override  
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {  
                    super.entryRemoved(evicted, key, oldValue, newValue);    
                }  
            };  
        }  
        
        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        public static synchronized BitmapCache getInstance() 
        {
			if (instance == null) 
			{
				instance = new BitmapCache();
			}

			return instance;
		}  
          
        public Bitmap put(String key, Bitmap bmp)  
        {  
            // Returns the bitmap previously stored under key, or null; LruCache throws on a null
            // key or bitmap.
            return cache.put(key, bmp);  
        }  
         
        public Bitmap get(String key)  
        {  
            Bitmap bmp = null;  
           
                  
            // A hit also marks the entry as most recently used; a miss gives null.
            bmp = cache.get(key);  
            return bmp;  
           
        }  

        /** Drops the entries whose bitmap has been recycled. */
        public void clearRecycled()
        {
            // Iterating a snapshot copy lets entries be removed inside the loop. Recycled bitmaps
            // keep counting toward the size until they are removed here.
            for (java.util.Map.Entry<String, Bitmap> e : cache.snapshot().entrySet())
            {
                if (e.getValue().isRecycled())
                    cache.remove(e.getKey());
            }
        }
    }
