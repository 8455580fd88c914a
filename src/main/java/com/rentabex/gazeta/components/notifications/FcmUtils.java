/*
 * Sends a map as a JSON POST body through one shared OkHttp client. The outcome is only logged,
 * and callers get nothing back.
 */
package com.rentabex.gazeta.components.notifications;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FcmUtils {
    private static final String TAG = "FCM";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client for all posts, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    // posts the map as JSON; the call runs on OkHttp's own threads
    public static void post(String url, Map<String, Object> body) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(body)))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "post failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "post answered " + response.code());
                // The body is not read. The response is closed here so that its connection is
                // released.
                response.close();
            }
        });
    }
}
