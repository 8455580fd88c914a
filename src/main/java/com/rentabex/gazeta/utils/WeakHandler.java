/*
 * Posts runnables and messages on the main thread. The one-argument constructor wraps the Callback
 * in a WeakReference, so the handler never keeps it alive, and once it is collected every message
 * is simply reported unhandled.
 */
package com.rentabex.gazeta.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that holds its Callback weakly.
 */
public class WeakHandler {

    private final Handler mHandler;

    public WeakHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        // Only a weak reference is kept, so the caller must hold its own strong reference to the
        // callback or messages may stop arriving.
        final WeakReference<Handler.Callback> weakCallback = new WeakReference<>(callback);
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Handler.Callback callback = weakCallback.get();
                // A collected callback yields false, which leaves the message to Handler's default
                // handling.
                return callback != null && callback.handleMessage(msg);
            }
        });
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Runnables are queued normally and held strongly until they run.
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }
}
