/*
 * Static helpers for the UI: API level and orientation checks, a one-time language flag in the
 * default preferences, posting to the main thread, JSON, asset reading, inflation, keyboard
 * hiding, share and search intents, and URL checks for video files, the site's own links and
 * YouTube ids. Several of them read GazetaApp.applicationContext or GazetaApp.config, so the
 * application must be set up before they are called.
 */
package com.rentabex.gazeta.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.customtabs.CustomTabActivityHelper;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.ui.SearchActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidUtilities {

    /**
     * Preference key for the flag that setLanguageSelected sets.
     */
    static final String LANGUAGE_SELECTED = "languageSelected";

    /**
     * Compared against the end of the lower-cased URL path.
     */
    static final String[] VIDEO_EXTENSIONS = {".mp4", ".m3u8", ".webm", ".3gp", ".mkv", ".mov", ".m4v"};

    /**
     * Anchored at the start; accepts http, https or a scheme-relative "//". Group 1 is the id,
     * which ends at the first character that is not a letter, digit, "_" or "-".
     */
    static final Pattern YOUTUBE_ID = Pattern.compile(
            "^(?:https?:)?//(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]+)");

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Reads the current configuration on every call, so it follows rotation.
     */
    public static boolean isPortrait() {
        return GazetaApp.applicationContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLanguageSelected() {
        // False until setLanguageSelected has run; nothing here sets it back to false.
        return PreferenceManager.getDefaultSharedPreferences(GazetaApp.applicationContext)
                .getBoolean(LANGUAGE_SELECTED, false);
    }

    public static void setLanguageSelected() {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // isLanguageSelected sees true right away.
        PreferenceManager.getDefaultSharedPreferences(GazetaApp.applicationContext)
                .edit().putBoolean(LANGUAGE_SELECTED, true).apply();
    }

    public static void runOnUIThread(Runnable runnable) {
        // Creates a new Handler on the main looper each call; the runnable is queued, so it runs
        // later even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String toJson(Object object) {
        // A null object gives null here, where Gson itself would return the string "null".
        if (object == null) return null;
        return new Gson().toJson(object);
    }

    /**
     * A URL of a video resource (a file or a stream), as a WebView loads it.
     */
    public static boolean isVideo(String url) {
        // Query and fragment are cut off first, then the rest is lower-cased. Example:
        // "a/Clip.MP4?t=3" becomes "a/clip.mp4" and matches ".mp4", while "play?f=a.mp4" becomes
        // "play" and matches nothing.
        String path = url.split("[?#]", 2)[0].toLowerCase(Locale.ENGLISH);
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) return true;
        }
        return false;
    }

    public static boolean isMover(String url) {
        // Plain substring test, so a match anywhere in the URL, query included, counts; null gives
        // false.
        return url != null && url.contains("mover.uz");
    }

    public static String getTemplateFromAssets(String fileName) {
        // Reads the whole asset in 4096-byte chunks and decodes it as UTF-8. An IOException, such
        // as a missing file, gives an empty string.
        try {
            InputStream input = GazetaApp.applicationContext.getAssets().open(fileName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            input.close();
            return output.toString("UTF-8");
        } catch (IOException e) {
            e.fillInStackTrace();
            return "";
        }
    }

    public static View inflateFrom(Context context, int layoutRes) {
        // No parent is passed, so the root's layout params from the XML stay unused until a parent
        // adds the view.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Hides the soft keyboard when the user touches the view.
     */
    public static void softInputHandlerAttach(View view) {
        // Returns false, so after the keyboard is hidden the touch still goes on to the view's own
        // handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    public static void softInputHandlerDetach(View view) {
        // Null is ignored; otherwise any touch listener on the view is removed, not only the one
        // attach set.
        if (view != null)
            view.setOnTouchListener(null);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(GazetaApp.applicationContext, colorRes);
    }

    public static Intent createShareIntent(NewsList.News news) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, news.title);
        // The text puts the title on the first line and the permalink on the second.
        intent.putExtra(Intent.EXTRA_TEXT, news.title + "\n" + news.permalink);
        // Wrapped in a chooser titled with the share string, so the user picks the target app each
        // time.
        return Intent.createChooser(intent, GazetaApp.applicationContext.getString(R.string.menu_share));
    }

    public static void openBrowser(CustomTabActivityHelper helper, Activity activity, String url) {
        // Null or empty URLs do nothing; anything else is parsed and handed to the custom-tab
        // helper.
        if (TextUtils.isEmpty(url)) return;
        helper.openBrowser(activity, Uri.parse(url));
    }

    public static void search(Activity activity, String query) {
        // Starts SearchActivity with ACTION_SEARCH and the query under SearchManager.QUERY, the
        // same shape the system search dialog sends.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        activity.startActivity(intent);
    }

    /**
     * True for a link to the site itself (the host and port of the API's domain, over http or https).
     */
    public static boolean isGazeta(String url) {
        // Example: a domain with authority "Site" matches a link with authority "site" whatever
        // its scheme, but not "site:8080". A relative link has no authority and gives false.
        return Uri.parse(GazetaApp.config.domain).getAuthority().equalsIgnoreCase(Uri.parse(url).getAuthority());
    }

    /**
     * The path of the URL without the leading "/", e.g. "articles/5/"; "" if it has none.
     */
    public static String getGazetaPath(String url) {
        String path = Uri.parse(url).getPath();
        // getPath is null for opaque URIs such as a "mailto:" link, hence the empty string.
        if (path == null) return "";
        // Only one leading slash is removed; query and fragment are never part of the path.
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * The video id of a youtube.com/watch?v=, youtu.be/, youtube.com/embed/ or youtube.com/shorts/ link, else null.
     */
    public static String getYouTubeVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // Thanks to the ^ anchor, find() only matches at the start, so any leading text gives
        // null. Example: a youtu.be link with path "/abc_1" and query "t=5" gives "abc_1".
        return matcher.find() ? matcher.group(1) : null;
    }
}
