/*
 * Process-wide LRU cache of Adv objects for the splash screen, keyed by the ADV and SCREEN
 * constants. It is sized by image bytes in KiB and capped at one eighth of the maximum heap.
 */
package com.rentabex.gazeta.retrofit;

import androidx.collection.LruCache;

import com.rentabex.gazeta.components.adv.Adv;

public class SplashCache {
    public static final String ADV = "adv";
    public static final String SCREEN = "screen";
    private static final String TAG = "ImageCache";
    private static volatile SplashCache instance;
    private LruCache<String, Adv> mMemoryCache;

    public SplashCache() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Adv>(cacheSize) {
            @Override
            protected int sizeOf(String key, Adv adv) {
                try {
                    // The size is the image's byte count in KiB. If reading it throws, for example
                    // when no image is set, the entry counts as 0 and never triggers eviction.
                    return  adv.image.getByteCount() / 1024;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        };
    }

    public static SplashCache getInstance() {
        SplashCache v;
        if ((v = instance) == null) {
            synchronized (SplashCache.class) {
                // The double-checked lock on the volatile field creates a single instance even
                // under concurrent first calls.
                if ((v = instance) == null)
                    instance = v = new SplashCache();
            }
        }
        return v;
    }

    public void add(String key, Adv value) {

        // Keeps the first Adv stored under a key. To replace one, call remove first.
        if (this.get(key) == null) {
            mMemoryCache.put(key, value);
        }
    }

    public Adv get(String key) {
        return mMemoryCache.get(key);
    }

    public Boolean has(String key) {
        // Goes through get, so checking presence also refreshes the entry's LRU position.
        return mMemoryCache.get(key) != null;
    }

    public Adv remove(String key) {
        return mMemoryCache.remove(key);
    }

    public void removeAll() {
        // Clears only the ADV entry, so anything stored under SCREEN remains.
        remove(ADV);
    }
}
