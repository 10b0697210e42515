/*
 * Backs Volley's ImageLoader with an in-memory LRU cache keyed by the image URL, bounded by total
 * bitmap bytes rather than by entry count.
 */
package com.sysazo.qunaplay.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/** The memory cache of Volley's ImageLoader (10 MB LRU). */
public class BitmapCache implements ImageCache {
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Size in bytes. For example, a 100×100 ARGB_8888 bitmap has 400 row bytes, so it
            // counts 40,000 against the 10,485,760 budget.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
