/*
 * Keeps one process-wide map from a string key to a Listener, and set(root) calls every registered
 * listener with the given view. A second add with the same key replaces the first listener, and
 * remove drops one by key.
 */
package com.rentabex.gazeta.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes the layout changes of one activity's root view to listeners in other activities.
 */
public class ActivityLayoutObserver {

    public static final String SPLASH_ACTIVITY = "splash_activity";

    private static ActivityLayoutObserver instance;

    private final Map<String, Listener> listeners = new HashMap<>();

    public interface Listener {
        void onActivityLayoutChange(View root);
    }

    public static ActivityLayoutObserver getInstance() {
        // The single instance is created on first use.
        if (instance == null)
            instance = new ActivityLayoutObserver();
        return instance;
    }

    public void add(String key, Listener listener) {
        listeners.put(key, listener);
    }

    public void remove(String key) {
        listeners.remove(key);
    }

    public void set(View root) {
        // HashMap iteration order, so listeners are called in no fixed order.
        for (Listener listener : listeners.values()) {
            listener.onActivityLayoutChange(root);
        }
    }
}
