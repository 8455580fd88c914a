/*
 * Receives the local broadcast that BannerService sends after loading a banner, rebuilds an Adv
 * from the intent extras and passes it to the registered Receiver. The key constants are shared
 * with BannerService; the value under BROADCAST_ACTION tells BannerService which action to reply
 * with.
 */
package com.rentabex.gazeta.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentabex.gazeta.components.adv.Adv;
import com.rentabex.gazeta.components.adv.BannerCache;

public class BannerBroadcast extends BroadcastReceiver {

    private Receiver mReceiver;

    public static String BROADCAST_ACTION_BANNER = "com.afisha.android.thread.BROADCAST.BANNER";
    public static String BROADCAST_ACTION_SPLASH = "com.afisha.android.thread.BROADCAST.SPLASH";

    public static final String BROADCAST_ACTION = "broadcast_action";
    public static final String CLICK_URL = "clickUrl";
    public static final String LOG_URL = "logUrl";
    public static final String CREATIVE_URL = "creativeUrl";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String TYPE = "type";
    public static final String URL = "url";

    public interface Receiver {
        void onAdvSuccess(Adv adv);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a receiver set through setReceiver, the broadcast is dropped.
        if(mReceiver != null) {
            Adv adv = new Adv();
            // Missing int extras fall back to 0.
            adv.type = intent.getIntExtra(TYPE, 0);
            adv.logUrl = intent.getStringExtra(LOG_URL);
            adv.clickUrl = intent.getStringExtra(CLICK_URL);
            adv.creativeUrl = intent.getStringExtra(CREATIVE_URL);
            adv.height = intent.getIntExtra(HEIGHT, 0);
            adv.width = intent.getIntExtra(WIDTH, 0);
            // The bitmap does not travel in the intent; it is looked up in BannerCache under the
            // creative URL, where BannerService stores it before broadcasting.
            adv.image = BannerCache.getInstance().imageCache.get(intent.getStringExtra(CREATIVE_URL));

            mReceiver.onAdvSuccess(adv);
        }
    }

}
