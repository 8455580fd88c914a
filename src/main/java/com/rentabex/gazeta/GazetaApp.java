/*
 * Application class that keeps process-wide state in static fields and wraps the default
 * SharedPreferences for the interface language, the saved init JSON and the signed-in user's name,
 * token and sign-in time. onCreate sets applicationContext and the Picasso instance. Every static
 * preference helper reads applicationContext, so these helpers work only after onCreate has run.
 * The Dagger component is built lazily on first request. State records which section fragment is
 * shown and is carried through an activity's saved-instance Bundle.
 */
package com.rentabex.gazeta;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.rentabex.gazeta.components.notifications.NotificationCenter;
import com.rentabex.gazeta.di.components.AppComponent;
import com.rentabex.gazeta.di.components.DaggerAppComponent;
import com.rentabex.gazeta.di.modules.AppModule;
import com.rentabex.gazeta.di.modules.NetModule;
import com.rentabex.gazeta.retrofit.models.Init;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GazetaApp extends Application {
    private static final String TAG = "GazetaApp";

    /**
     * Keys in the default preferences. saveAuth writes the three auth keys together, and
     * removeAuth clears them together.
     */
    private static final String PREF_LANG = "lang";
    private static final String PREF_INIT = "init";
    private static final String PREF_AUTH_NAME = "auth_name";
    private static final String PREF_AUTH_TOKEN = "auth_token";
    private static final String PREF_AUTH_DATE = "auth_date";

    /**
     * Single shared instances, reached statically from anywhere in the process.
     */
    public static Config config = new Config();
    public static State state = new State();
    public static NotificationCenter notificationCenter = new NotificationCenter();
    public static Picasso picasso;
    public static boolean isActive = false;
    public static Context applicationContext;

    private AppComponent appComponent;

    public static class Config {
        // the API's address, ends with "/"
        public String domain = "https://www.newsapp.example/";
        public String userAgent = "Gazeta Android";
    }

    /**
     * Current section fragment, by id and by fragment tag. GazetaApp.state holds the one instance
     * the app shares.
     */
    public static class State {
        // 1 is the main feed
        public int fragmentId = 1;
        public String fragmentTag;
        public boolean isRunning = false;

        // with an empty back stack the main feed (id 1) is showing, under the tag BaseActivity gave it
        public void reset() {
            fragmentId = 1;
            // With saved language "en" the tag becomes "menu_en_1". getLang reads preferences, so
            // this needs applicationContext to be set.
            fragmentTag = "menu_" + getLang() + "_" + fragmentId;
        }

        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("state_fragment_id", fragmentId);
            outState.putString("state_fragment_tag", fragmentTag);
        }

        /**
         * Missing keys keep the current values, and a null Bundle, as on a fresh start, changes
         * nothing.
         */
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                fragmentId = savedInstanceState.getInt("state_fragment_id", fragmentId);
                fragmentTag = savedInstanceState.getString("state_fragment_tag", fragmentTag);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        picasso = new Picasso.Builder(this).build();
    }

    /**
     * The component is built once, on the first call. NetModule gets config.domain as it is at
     * that moment, so later changes to config.domain never reach the built component.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .netModule(new NetModule(config.domain))
                    .build();
        }
        return appComponent;
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * Builds a path relative to config.domain, which ends with "/". For example,
     * buildApiUrl("news", "5") gives "app/v2/news/5", and no parts give "app/v2/".
     */
    public static String buildApiUrl(String... parts) {
        return "app/v2/" + TextUtils.join("/", parts);
    }

    public static String getLang() {
        // Without a saved choice the device's language code is returned, such as "en", and nothing
        // is written.
        return getPreferences().getString(PREF_LANG, Locale.getDefault().getLanguage());
    }

    public static void saveLang(String prefix) {
        getPreferences().edit().putString(PREF_LANG, prefix).apply();
    }

    public static String getResourceString(int resId) {
        return applicationContext.getString(resId);
    }

    public static void saveConfig(String json) {
        getPreferences().edit().putString(PREF_INIT, json).apply();
    }

    /**
     * Parses the JSON stored by saveConfig again on each call, so each caller gets its own object.
     * Returns null until saveConfig has run.
     */
    public static Init getInit() {
        String json = getPreferences().getString(PREF_INIT, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, Init.class);
    }

    public static void sendAnalytics(String screen) {
        Log.i(TAG, "analytics: " + screen);
    }

    /**
     * Signed in means a non-empty token. A saved name or date alone does not count.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    public static String getAuthName() {
        return getPreferences().getString(PREF_AUTH_NAME, null);
    }

    public static String getAuthDate() {
        return getPreferences().getString(PREF_AUTH_DATE, null);
    }

    public static String getAuthToken() {
        return getPreferences().getString(PREF_AUTH_TOKEN, null);
    }

    public static void saveAuth(String fullname, String token) {
        // Sign-in time, formatted as day.month.year hours:minutes in the device locale and stored
        // as text for getAuthDate.
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date());
        // apply writes to disk asynchronously, but getters called right after already see the new
        // values.
        getPreferences().edit()
                .putString(PREF_AUTH_NAME, fullname)
                .putString(PREF_AUTH_TOKEN, token)
                .putString(PREF_AUTH_DATE, date)
                .apply();
    }

    public static void removeAuth() {
        getPreferences().edit()
                .remove(PREF_AUTH_NAME)
                .remove(PREF_AUTH_TOKEN)
                .remove(PREF_AUTH_DATE)
                .apply();
    }

    public static void uiLoadingWait() {
        Log.d(TAG, "ui loading wait");
    }

    public static void uiLoadingResume() {
        Log.d(TAG, "ui loading resume");
    }
}
