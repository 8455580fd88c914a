/*
 * Appends URL-encoded key=value pairs to a URL, continuing an existing query string when the URL
 * already has one.
 */
package com.rentabex.gazeta.utils;

import android.net.Uri;

import java.util.Map;

public class URLBuilder {

    /**
     * Appends the URL-encoded query parameters to the url.
     */
    public static String addLocationToUrl(String url, Map<String, String> query) {
        StringBuilder builder = new StringBuilder(url);
        // Example: "a?x=1" with {b: c} gives "a?x=1&b=c", and "a" gives "a?b=c". An empty map
        // returns the url unchanged.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.append(separator)
                    .append(Uri.encode(entry.getKey()))
                    .append('=')
                    .append(Uri.encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }
}
