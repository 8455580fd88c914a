/*
 * OkHttp interceptor that saves the Set-Cookie values of each response into the app's default
 * shared preferences. AddCookiesInterceptor then reads them back.
 */
package com.rentabex.gazeta.retrofit;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentabex.gazeta.GazetaApp;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GazetaApp.applicationContext).edit();

        // Responses without Set-Cookie leave the saved set unchanged.
        if (!response.headers("Set-Cookie").isEmpty()) {
            HashSet<String> cookies = new HashSet<>();

            for (String header : response.headers("Set-Cookie")) {
                cookies.add(header);
            }
            // Replaces the whole saved set, so cookies not sent again in this response are
            // dropped. apply writes to disk asynchronously.
            editor.putStringSet("PREF_COOKIES", cookies).apply();
        }

        return response;
    }
}
