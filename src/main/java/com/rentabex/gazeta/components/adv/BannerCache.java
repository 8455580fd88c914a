/*
 * A single lazily created instance, shared by all callers of getInstance, which is synchronized so
 * that concurrent first calls create only one.
 */
package com.rentabex.gazeta.components.adv;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * Ad images fetched by BannerService (keyed by creative URL) and the banner shown last.
 */
public class BannerCache {
    private static BannerCache instance;

    public final LruCache<String, Bitmap> imageCache;
    public Adv lastBannerShow;

    private BannerCache() {
        // The budget is an eighth of the heap limit, in kilobytes. For example, a 256 MB heap
        // gives 262144 / 8 = 32768 KB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        imageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entry size is also in kilobytes, to match the units of the budget. The least
                // recently used images are evicted when the total passes it.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BannerCache getInstance() {
        if (instance == null) {
            instance = new BannerCache();
        }
        return instance;
    }
}
