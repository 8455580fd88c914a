/*
 * Logs the given throwable at error level when constructed. The object itself holds nothing.
 */
package com.rentabex.gazeta.commons;

import android.util.Log;

public class Errors {
    private static final String TAG = "Errors";

    public Errors(Throwable throwable) {
        Log.e(TAG, "request failed", throwable);
    }
}
