/*
 * Broadcast receiver that passes each received intent to the Receiver set through setReceiver.
 * Intents that arrive while no Receiver is set are dropped.
 */
package com.rentabex.gazeta.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncResultBroadcast extends BroadcastReceiver {

    private Receiver mReceiver;

    public interface Receiver {
        void onBroadcastSync(Context context, Intent intent);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mReceiver != null) {
            mReceiver.onBroadcastSync(context, intent);
        }
    }
}
