/*
 * Each data message is turned into an article, stored in the notification center under a new id,
 * and shown as a notification. The same id is used as the notification id, as the PendingIntent
 * request code, and as the "notification_id" extra that SplashActivity receives.
 */
package com.rentabex.gazeta.components.notifications;

import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.ui.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Push receiver: a data message carries an article (the fields of NewsList.News). The article is
 * kept in GazetaApp.notificationCenter and posted as a notification that opens it through
 * SplashActivity.
 */
public class GazetaMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Messages without a data payload are ignored.
        if (data.isEmpty()) {
            return;
        }
        // The setting defaults to true, so a user who never changed it gets notifications.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notifications_enabled", true)) {
            return;
        }

        Gson gson = new Gson();
        // The string map becomes a JSON tree and then a News object. Data keys must match News
        // field names to be filled, and unknown keys are ignored.
        NewsList.News news = gson.fromJson(gson.toJsonTree(data), NewsList.News.class);
        int notificationId = GazetaApp.notificationCenter.putShared(news);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("com.gazeta.notification");
        intent.putExtra("notification_id", notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A distinct request code for each notification keeps the PendingIntents separate.
        // Otherwise FLAG_UPDATE_CURRENT would overwrite an earlier notification's extras with the
        // new id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Only the exact string "HIGH" selects the "high" channel and high priority. Any other
        // value, including null, selects "regular".
        boolean high = "HIGH".equals(news.priority);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, high ? "high" : "regular")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(news.title)
                .setContentText(news.anounce)
                .setPriority(high ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // The id rises with each push, so each push appears as its own notification rather than
        // replacing the last one.
        NotificationManagerCompat.from(this).notify(notificationId, builder.build());
    }
}
