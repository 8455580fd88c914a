/*
 * start reads Init.adv from the saved init data. When the ad is enabled, start asks AdvUtil.load
 * for a fetch with the banner action and the ad's link, width and height. It keeps the returned
 * broadcast so that cancel can unregister it. The result reaches the fragment as a
 * BannerBroadcast.Receiver, and it is stored here with setAdvResult.
 */
package com.rentabex.gazeta.components.adv;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.services.BannerBroadcast;

/**
 * The article banner of the init data (Init.adv), delivered to the fragment's onAdvSuccess.
 */
public class AdvBanner implements IAdv<AdvBanner> {
    private final Context context;
    private final BannerBroadcast.Receiver receiver;
    private Init.Adv adv;
    private BannerBroadcast broadcast;
    private Adv advResult;

    /**
     * requireContext throws if the fragment is not attached, so this is built only from an
     * attached fragment. The application context is kept for registering the broadcast and
     * starting the service.
     */
    public <F extends Fragment & BannerBroadcast.Receiver> AdvBanner(F fragment) {
        context = fragment.requireContext().getApplicationContext();
        receiver = fragment;
    }

    @Override
    public AdvBanner start() {
        Init init = GazetaApp.getInit();
        if (init != null) {
            adv = init.adv;
        }
        // enabled must equal exactly 1. No init data, or no adv entry, leaves the ad disabled and
        // starts no load.
        if (isEnabled()) {
            broadcast = AdvUtil.load(context, receiver, BannerBroadcast.BROADCAST_ACTION_BANNER,
                    adv.link, getWidth(), getHeight());
        }
        return this;
    }

    @Override
    public void cancel() {
        // broadcast is set back to null, so a second cancel, or a cancel before start, does
        // nothing.
        if (broadcast != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcast);
            broadcast = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return adv != null && adv.enabled == 1;
    }

    /**
     * Read only while isEnabled is true, since adv stays null until start finds init data.
     */
    @Override
    public int getWidth() {
        return adv.width;
    }

    @Override
    public int getHeight() {
        return adv.height;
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
