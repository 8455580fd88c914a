/*
 * A browser's service is bound asynchronously. Until onCustomTabsServiceConnected runs, or after
 * the service disconnects, mClient is null and openBrowser falls back to a plain ACTION_VIEW
 * intent. Pair each bindCustomTabsService with unbindCustomTabsService on the same activity.
 */
package com.rentabex.gazeta.components.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/**
 * Binds the Custom Tabs service of a browser that has one, and opens links in a Custom Tab
 * while it is bound, else in any app that views the link.
 */
public class CustomTabActivityHelper {

    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;

    public void bindCustomTabsService(Activity activity) {
        // Returns a package that offers Custom Tabs, or null when none is installed. In that case
        // nothing is bound and every link goes through the fallback.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) return;
        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                mClient = client;
                // Asks the browser to start up ahead of the first link.
                mClient.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
        };
        // A failed bind clears mConnection, so that unbindCustomTabsService skips unbindService
        // for a connection that was never bound.
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, mConnection))
            mConnection = null;
    }

    public void unbindCustomTabsService(Activity activity) {
        if (mConnection == null) return;
        activity.unbindService(mConnection);
        mClient = null;
        mConnection = null;
    }

    public void openBrowser(Activity activity, Uri uri) {
        if (mClient != null) {
            // A new session is created for each link opened.
            new CustomTabsIntent.Builder(mClient.newSession(null)).build().launchUrl(activity, uri);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
