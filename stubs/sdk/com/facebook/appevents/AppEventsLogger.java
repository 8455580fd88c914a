// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger (no Facebook service here):
// app activation events are only logged.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public static void deactivateApp(Context context, String applicationId) {
        Log.i(TAG, "deactivateApp " + applicationId);
    }
}
