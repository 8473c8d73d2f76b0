/*
 * Memory cache of bitmaps for Volley's ImageLoader, bounded in bytes.
 */
package com.calridex.android.ojeebu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Both ImageLoader lookups and stores go through the LruCache, keyed by URL.
 */
public class ImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public ImageCache(int maxBytes) {
        // The limit is in bytes, because sizeOf reports each bitmap's byte count.
        super(maxBytes);
    }

    /**
     * Room for three screens of ARGB pixels.
     */
    public static int create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 screen gives 1080 * 1920 * 4 * 3 = 24,883,200 bytes.
        return metrics.widthPixels * metrics.heightPixels * 4 * 3;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // When the total of these sizes passes the limit, LruCache evicts the least recently used
        // bitmaps.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
