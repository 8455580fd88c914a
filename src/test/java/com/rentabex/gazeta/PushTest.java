/*
 * The push path is tested from start to end. A screen start posts the FCM token, the messaging
 * service turns data messages into notifications on a channel chosen by priority, and a tap on one
 * goes through SplashActivity to MainActivity. The settings switch stops notifications. push
 * builds a new GazetaMessagingService, delivers a RemoteMessage built from a data map and returns
 * every notification the shadow NotificationManager holds. open replays a notification's content
 * intent through SplashActivity and then MainActivity, and returns the fragment shown in the
 * container.
 */
package com.rentabex.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.rentabex.gazeta.components.notifications.GazetaMessagingService;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.PageHtmlFragment;
import com.rentabex.gazeta.ui.PreferencesActivity;
import com.rentabex.gazeta.ui.SearchActivity;
import com.rentabex.gazeta.ui.SplashActivity;
import com.rentabex.gazeta.utils.AndroidUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTest extends AppTestBase {

    @Test
    public void startingAScreenPostsThePushToken() {
        // Reads the instance token up front; getResult expects the task to have already completed
        // in the test environment.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Starting SearchActivity is enough to make the app post the token.
        Robolectric.buildActivity(SearchActivity.class).setup();
        // The stub collects posted tokens in fcmTokens, and the app posts asynchronously.
        waitFor(() -> server.fcmTokens.contains(token));
    }

    @Test
    public void pushedArticleIsNotifiedOnItsChannelAndOpensThroughSplash() {
        // HIGH priority maps to the "high" channel. With no view_mode the article opens as a
        // PageFragment.
        Notification n = push("1", "HIGH", null).get(0);
        assertEquals("high", n.getChannelId());
        Fragment page = open(n);
        assertTrue(page instanceof PageFragment);
        // The News argument carries the id parsed from the "1" in the data map.
        assertEquals(1, ((NewsList.News) page.getArguments().getSerializable("serializable")).id);
    }

    @Test
    public void htmlArticleIsNotifiedOnRegularChannelAndOpensAsHtmlPage() {
        // MEDIUM maps to the "regular" channel, and view_mode "html" opens a PageHtmlFragment.
        Notification n = push("5", "MEDIUM", "html").get(0);
        assertEquals("regular", n.getChannelId());
        assertTrue(open(n) instanceof PageHtmlFragment);
    }

    @Test
    public void drawerSettingsShowTheNotificationSwitchWhoseChangeIsKept() {
        MainActivity main = startMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The handler is called directly with the menu item whose id is -1, the settings entry.
        main.onNavigationItemSelected(drawer.getMenu().findItem(-1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
        // EXTRA_SHOW_FRAGMENT makes PreferencesActivity open straight on the notification
        // fragment.
        assertEquals(PreferencesActivity.NotificationPreferenceFragment.class.getName(),
                intent.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));

        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        // The notification fragment is the only fragment added, so index 0 finds it.
        PreferenceFragment fragment = (PreferenceFragment) prefs.getFragmentManager().getFragments().get(0);
        TwoStatePreference in = (TwoStatePreference) fragment.findPreference("notifications_enabled");
        // Notifications start enabled.
        assertTrue(in.isChecked());
        // a tap on the switch's row, as the user does
        fragment.getListView().performItemClick(null, 0, 0);
        // The default of true means a false here can only come from the stored preference.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("notifications_enabled", true));
        // With the switch off the service posts nothing.
        assertTrue(push("1", "HIGH", null).isEmpty());
    }

    /** Delivers a data message for an article to the push receiver; returns the notifications posted. */
    private List<Notification> push(String id, String priority, String viewMode) {
        // These keys are the fields the service reads. The title is derived from the id, for
        // example "Pushed 5".
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("title", "Pushed " + id);
        data.put("priority", priority);
        // view_mode is added only when given, so its absence can be tested.
        if (viewMode != null) {
            data.put("view_mode", viewMode);
        }
        // create() runs onCreate before the message arrives, and each push gets a new service
        // instance.
        GazetaMessagingService service = Robolectric.buildService(GazetaMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // getAllNotifications returns everything posted so far, not only this push's
        // notifications.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: SplashActivity forwards it to MainActivity; returns what the container shows. */
    private Fragment open(Notification n) {
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Marking the language as chosen keeps SplashActivity from showing its first-start
        // language dialog.
        AndroidUtilities.setLanguageSelected();
        GazetaApp.saveLang("ru");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Splash forwards the tap with this action and copies notification_id. The different
        // defaults, 0 and -1, make a missing extra fail.
        assertEquals("com.gazeta.notification", next[0].getAction());
        assertEquals(tap.getIntExtra("notification_id", 0), next[0].getIntExtra("notification_id", -1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // MainActivity picks the container's fragment from the forwarded intent.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
