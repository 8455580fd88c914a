/*
 * Process-wide in-memory LRU store of HTTP response bodies keyed by URL, used by
 * MemoryCacheInterceptor.
 */
package com.rentabex.gazeta.retrofit;

import androidx.collection.LruCache;

import okhttp3.ResponseBody;

public class MemoryCache {
    private static final String TAG = "StateCache";
    private static volatile MemoryCache instance;
    private LruCache<String, ResponseBody> mMemoryCache;

    public MemoryCache() {

        // Capacity and entry sizes are both counted in KiB. With a 256 MiB heap, maxMemory is
        // 262144 KiB, so the cache holds about 32768 KiB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, ResponseBody>(cacheSize) {
            @Override
            protected int sizeOf(String key, ResponseBody value) {
                // A body under 1 KiB counts as 0, so it never pushes other entries out.
                return (int) (value.contentLength() / 1024);
            }
        };
    }

    public static MemoryCache getInstance() {
        MemoryCache v;
        // The double-checked lock on a volatile field means only one instance is created even if
        // threads race on the first call.
        if ((v = instance) == null) {
            synchronized (MemoryCache.class) {
                if ((v = instance) == null)
                    instance = v = new MemoryCache();
            }
        }
        return v;
    }

    public void add(String key, ResponseBody value) {

        // The first body stored for a key is kept, and later adds for that key are ignored. The
        // get call also marks the key as recently used.
        if (this.get(key) == null) {
            mMemoryCache.put(key, value);
        }
    }

    public ResponseBody get(String key) {
        return mMemoryCache.get(key);
    }
}
