package com.rentabex.gazeta.components.adv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.services.BannerBroadcast;
import com.rentabex.gazeta.services.BannerService;

import java.net.HttpURLConnection;
import java.net.URL;

public class AdvUtil {
    private static int loads;

    /**
     * Reports an impression: a GET of the ad's log URL on a worker thread.
     */
    public static void send(final String logUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(logUrl).openConnection();
                    connection.setRequestProperty("User-Agent", GazetaApp.config.userAgent);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }).start();
    }

    /**
     * Registers a BannerBroadcast for the action and has BannerService fetch the ad at url;
     * the receiver gets the result, and no other (the action is made this load's own).
     * Unregister the returned broadcast to cancel.
     */
    static BannerBroadcast load(Context context, BannerBroadcast.Receiver receiver, String action,
                                String url, int width, int height) {
        action += "#" + (++loads);
        BannerBroadcast broadcast = new BannerBroadcast();
        broadcast.setReceiver(receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcast, new IntentFilter(action));

        Intent intent = new Intent(context, BannerService.class);
        intent.putExtra(BannerBroadcast.URL, url);
        intent.putExtra(BannerBroadcast.WIDTH, width);
        intent.putExtra(BannerBroadcast.HEIGHT, height);
        intent.putExtra(BannerBroadcast.BROADCAST_ACTION, action);
        context.startService(intent);
        return broadcast;
    }
}
