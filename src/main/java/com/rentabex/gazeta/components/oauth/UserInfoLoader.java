package com.rentabex.gazeta.components.oauth;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.rentabex.gazeta.retrofit.models.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the "access_token" arg to the "url" arg (the API's auth/oauth/{service}) and delivers
 * the UserInfo it answers, or null when the token is refused or the call fails.
 */
public class UserInfoLoader extends AsyncTaskLoader<Object> {
    private final String url;
    private final String accessToken;
    private boolean sent;

    public UserInfoLoader(Context context, Bundle args) {
        super(context);
        url = args.getString("url");
        accessToken = args.getString("access_token");
    }

    @Override
    protected void onStartLoading() {
        // started again each time the screen comes back: the token is sent only once
        if (!sent) {
            sent = true;
            forceLoad();
        }
    }

    @Override
    public Object loadInBackground() {
        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().add("access_token", accessToken).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), UserInfo.class);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}
