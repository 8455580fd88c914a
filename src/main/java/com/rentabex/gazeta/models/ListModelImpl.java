/*
 * Model that passes each requested service class to its injected Retrofit, which returns an
 * implementation of that interface.
 */
package com.rentabex.gazeta.models;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class ListModelImpl<T> implements ListModel<T> {

    /**
     * Package-private so the injector in this package can assign it directly; it is null until
     * then.
     */
    @Inject Retrofit mRetrofit;

    @Inject
    public ListModelImpl() {
    }

    @Override
    public <T> T request(Class<T> service) {
        return mRetrofit.create(service);
    }
}
