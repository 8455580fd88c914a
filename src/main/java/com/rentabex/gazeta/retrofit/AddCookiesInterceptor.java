/*
 * OkHttp interceptor that attaches cookies saved in the app's default shared preferences to every
 * outgoing request.
 */
package com.rentabex.gazeta.retrofit;

import android.preference.PreferenceManager;
import android.util.Log;

import com.rentabex.gazeta.GazetaApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // Reads the set that ReceivedCookiesInterceptor stores. If nothing is saved, the empty
        // default means no Cookie header is added. Each stored string becomes its own Cookie
        // header.
        Set<String> cookies = PreferenceManager.getDefaultSharedPreferences(GazetaApp.applicationContext).getStringSet("PREF_COOKIES", new HashSet<>());

        for (String cookie : cookies) {
            builder.addHeader("Cookie", cookie);
            Log.v("OkHttp", "Adding Header: Cookie");
        }

        return chain.proceed(builder.build());
    }

}
