/*
 * start reads Init.splash from the saved init data. When the splash is enabled, start asks
 * AdvUtil.load for a fetch with the splash action and the splash link. The receiver is the
 * activity itself. cancel unregisters the broadcast that start kept, and the delivered ad is
 * stored through setAdvResult.
 */
package com.rentabex.gazeta.components.adv;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.services.BannerBroadcast;

/**
 * The splash ad of the init data (Init.splash), delivered to the activity's onAdvSuccess.
 */
public class AdvSplash implements IAdv<AdvSplash> {
    private final Context context;
    private final BannerBroadcast.Receiver receiver;
    private Init.Splash splash;
    private BannerBroadcast broadcast;
    private Adv advResult;

    /**
     * The application context is kept for the broadcast registration and the service start, while
     * the activity receives the result.
     */
    public <A extends Context & BannerBroadcast.Receiver> AdvSplash(A activity) {
        context = activity.getApplicationContext();
        receiver = activity;
    }

    @Override
    public AdvSplash start() {
        Init init = GazetaApp.getInit();
        if (init != null) {
            splash = init.splash;
        }
        // Loads only when splash.enabled equals 1. Missing init data or a missing splash entry
        // means no load.
        if (isEnabled()) {
            broadcast = AdvUtil.load(context, receiver, BannerBroadcast.BROADCAST_ACTION_SPLASH,
                    splash.link, getWidth(), getHeight());
        }
        return this;
    }

    @Override
    public void cancel() {
        if (broadcast != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcast);
            broadcast = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return splash != null && splash.enabled == 1;
    }

    /**
     * Both sizes are 0, and start passes these on to the load.
     */
    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Adv getAdvResult() {
        return advResult;
    }

    @Override
    public void setAdvResult(Adv adv) {
        advResult = adv;
    }
}
