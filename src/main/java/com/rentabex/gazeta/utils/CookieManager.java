/*
 * Stores ad-server cookies as an insertion-ordered name-to-value map that all four public methods
 * share. restore() refills the map from the saved preference string, storeCookies() adds every
 * Set-Cookie of a response, setCookies() sends the map as one Cookie header, and save() writes it
 * back in that same header format. A cookie that arrives again under the same name replaces its
 * value but keeps its first position. Nothing is written to the preferences until save() is
 * called.
 */
package com.rentabex.gazeta.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentabex.gazeta.GazetaApp;

import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the ad server's cookies (name=value pairs) between requests, in the default SharedPreferences.
 */
public class CookieManager {

    static final String PREF_ADV_COOKIES = "PREF_ADV_COOKIES";

    private final Map<String, String> cookies = new LinkedHashMap<>();

    public void restore() {
        // Clearing first makes restore() replace the map rather than merge into it, so cookies
        // received since the last save() are dropped.
        cookies.clear();
        String saved = preferences().getString(PREF_ADV_COOKIES, "");
        // An empty preference splits into one empty string, which put() ignores because it has no
        // '='.
        for (String pair : saved.split("; ")) {
            put(pair);
        }
    }

    public void setCookies(URLConnection connection) {
        // With no cookies the request gets no Cookie header at all, rather than an empty one.
        if (!cookies.isEmpty())
            connection.setRequestProperty("Cookie", header());
    }

    public void storeCookies(URLConnection connection) {
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // Header names are case-insensitive, and the status line's null key simply fails this
            // test.
            if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                for (String value : entry.getValue()) {
                    // Only the leading name=value is kept: "sid=abc; Path=/; HttpOnly" becomes
                    // "sid=abc", and attributes such as Path and Expires are discarded.
                    put(value.split(";", 2)[0]);
                }
            }
        }
    }

    public void save() {
        preferences().edit().putString(PREF_ADV_COOKIES, header()).apply();
    }

    private void put(String pair) {
        int index = pair.indexOf('=');
        // The name must be non-empty, so "=x" and "abc" are skipped, while "a=" stores "a" with an
        // empty value.
        if (index > 0)
            cookies.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
    }

    private String header() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            if (builder.length() > 0) builder.append("; ");
            builder.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return builder.toString();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(GazetaApp.applicationContext);
    }
}
