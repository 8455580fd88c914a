/*
 * Dagger module for the networking singletons: default preferences, a disk HTTP cache, Gson, an
 * OkHttpClient and a Retrofit instance. The Application feeds the preferences and the cache, the
 * cache feeds the client, and Gson and the client feed Retrofit. Retrofit resolves every call
 * against the base URL given to the constructor, returns RxJava 2 types and parses bodies with
 * that Gson.
 */
package com.rentabex.gazeta.di.modules;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rentabex.gazeta.retrofit.AddCookiesInterceptor;
import com.rentabex.gazeta.retrofit.ReceivedCookiesInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetModule {
    String mBaseUrl;

    // baseUrl must end with "/": every call passes a relative @Url
    public NetModule(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Provides
    @Singleton
    SharedPreferences providesSharedPreferences(Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    Cache provideOkHttpCache(Application application) {
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        // The cache sits in the app's cache directory, which Android may clear when storage runs
        // low.
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder().create();
    }

    // MemoryCacheInterceptor is left out: it would answer a refresh of a URL from memory, never from the server
    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Cache cache) {
        // Application interceptors run in the order added and before the cache is consulted, so
        // responses served from the cache still pass through both cookie interceptors.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // If mBaseUrl is not a valid http or https URL, baseUrl() throws IllegalArgumentException
        // the first time Retrofit is requested from the graph.
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }
}
