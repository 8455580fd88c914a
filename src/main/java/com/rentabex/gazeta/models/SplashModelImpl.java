/*
 * Model that hands each requested service class to its injected Retrofit, which returns an
 * implementation of that interface.
 */
package com.rentabex.gazeta.models;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class SplashModelImpl<T> implements ListModel<T> {

    @Inject Retrofit mRetrofit;

    @Inject
    public SplashModelImpl() {
    }

    @Override
    public <T> T request(Class<T> service) {
        return mRetrofit.create(service);
    }


}
