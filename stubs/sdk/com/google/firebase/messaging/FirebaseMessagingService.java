// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService (no Firebase service
// here): the base class of the app's push receiver. Nothing delivers messages to it but a caller.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
