/*
 * Loader that fetches a page's HTML in the background and delivers it, or null, to the screen that
 * started it.
 */
package com.rentabex.gazeta.components.video;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the page at the "url" arg and delivers its HTML, or null on failure.
 */
public class HtmlLoader extends AsyncTaskLoader<String> {
    private final String url;

    public HtmlLoader(Context context, Bundle args) {
        super(context);
        url = args.getString("url");
    }

    @Override
    protected void onStartLoading() {
        // A fetch is forced on every start, so the page is downloaded again each time the screen
        // comes back.
        forceLoad();
    }

    @Override
    public String loadInBackground() {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Non-2xx answers give null, just as I/O errors do. try-with-resources closes the
            // response in every case.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
