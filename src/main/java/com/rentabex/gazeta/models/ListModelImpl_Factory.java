/*
 * Builds ListModelImpl objects. Each get call constructs a new instance, takes a Retrofit from the
 * provider and assigns it through ListModelImpl_MembersInjector.injectMRetrofit. create only wraps
 * the provider, while newInstance returns an object whose Retrofit is still null, so request on it
 * throws until injection.
 */
package com.rentabex.gazeta.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ListModelImpl_Factory<T> implements Factory<ListModelImpl<T>> {
  private final Provider<Retrofit> mRetrofitProvider;

  public ListModelImpl_Factory(Provider<Retrofit> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public ListModelImpl<T> get() {
    ListModelImpl<T> instance = new ListModelImpl<T>();
    ListModelImpl_MembersInjector.injectMRetrofit(instance, mRetrofitProvider.get());
    return instance;
  }

  public static <T> ListModelImpl_Factory<T> create(Provider<Retrofit> mRetrofitProvider) {
    return new ListModelImpl_Factory<T>(mRetrofitProvider);
  }

  public static <T> ListModelImpl<T> newInstance() {
    return new ListModelImpl<T>();
  }
}
