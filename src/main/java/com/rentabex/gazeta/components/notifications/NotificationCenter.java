package com.rentabex.gazeta.components.notifications;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds objects (pushed articles) under ids that a notification's intent carries. Ids start at 1.
 */
public class NotificationCenter {
    private final Map<Integer, Object> mShared = new HashMap<>();
    private int mLastId = 0;

    public synchronized int putShared(Object object) {
        mLastId++;
        mShared.put(mLastId, object);
        return mLastId;
    }

    public synchronized Object getShared(int id) {
        return mShared.get(id);
    }

    public synchronized void removeShared(int id) {
        mShared.remove(id);
    }
}
