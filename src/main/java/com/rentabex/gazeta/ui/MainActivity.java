/*
 * Hosts the app's main navigation screen and routes notification taps to a news page. onCreate
 * restores the shared GazetaApp.state, may launch a splash banner, and then handles the launch
 * intent before deciding whether to restore the last navigation item. handleIntentNotifications
 * serves both onCreate and onNewIntent, and writes fragmentId and fragmentTag into that shared
 * state. The lifecycle callbacks keep the running and active flags and the app-event session in
 * step with the activity.
 */
package com.rentabex.gazeta.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.retrofit.SplashCache;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.utils.ActivityLayoutObserver;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        setView(R.layout.activity_main);

        // OnRestore state
        GazetaApp.state.onRestoreInstanceState(savedInstanceState);

        // When the splash cache holds an ADV entry, the banner activity opens on top. The root
        // view is then handed to ActivityLayoutObserver on every global layout pass.
        if (SplashCache.getInstance().has(SplashCache.ADV)) {
            startActivity(new Intent(this, SplashBannerActivity.class));

            View content = getWindow().getDecorView().getRootView();
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ActivityLayoutObserver.getInstance().set(content);
                }
            });
        }

        // A fragment already restored under the saved tag means there is no need to re-select a
        // navigation item.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(GazetaApp.state.fragmentTag);

        // notifications handler
        handleIntentNotifications(getIntent());

        // The notification handler runs first and sets fragmentId to 0, so a page opened from a
        // notification is not replaced by the previous navigation item.
        if (fragment == null && GazetaApp.state.fragmentId > 0) {
            setNavigationItem(GazetaApp.state.fragmentId);
        }


    }

    private void handleIntentNotifications(Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();

        // getInt returns 0 when notification_id is absent, and the shared lookup then decides
        // whether anything is shown.
        if (bundle != null && "com.gazeta.notification".equals(action)) {
            int id = bundle.getInt("notification_id");
            NewsList.News news = (NewsList.News) GazetaApp.notificationCenter.getShared(id);

            if (news != null) {
                // Clearing the action and removing the shared entry make this notification open
                // only once for this Intent.
                intent.setAction(null);
                GazetaApp.notificationCenter.removeShared(id);

                setNavigationItem(1);

                bundle.putSerializable("serializable", news);

                GazetaApp.state.fragmentId = 0;
                // The tag is per language, for example the PageFragment class name followed by
                // "_notification_" and the current language.
                GazetaApp.state.fragmentTag = PageFragment.class.getName() + "_notification_" + GazetaApp.getLang();

                Fragment fragment;
                // Only the exact view_mode "html" picks the HTML page; null or any other value
                // uses PageFragment.
                if ("html".equals(news.view_mode)) {
                    fragment = PageHtmlFragment.newInstance(bundle);
                } else {
                    fragment = PageFragment.newInstance(bundle);
                }

                replaceFragment(fragment, true, GazetaApp.state.fragmentTag);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntentNotifications(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GazetaApp.state.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These flags are cleared in onDestroy rather than onPause, so they stay true while the
        // activity is paused.
        GazetaApp.isActive = true;
        GazetaApp.state.isRunning = true;
        // Failures from the app-event logger are caught so they cannot break resume or pause.
        try {
            AppEventsLogger.activateApp(this, getString(R.string.facebook_id));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            AppEventsLogger.deactivateApp(this, getString(R.string.facebook_id));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GazetaApp.state.isRunning = false;
        GazetaApp.isActive = false;
    }


}
