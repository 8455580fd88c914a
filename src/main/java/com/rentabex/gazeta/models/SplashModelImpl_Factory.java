/*
 * Creates SplashModelImpl objects. Each get call makes a new instance, pulls a Retrofit from the
 * provider and assigns it through SplashModelImpl_MembersInjector.injectMRetrofit. create only
 * wraps the provider, and newInstance returns an object whose Retrofit is still null, so request
 * on it throws until injection.
 */
package com.rentabex.gazeta.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SplashModelImpl_Factory<T> implements Factory<SplashModelImpl<T>> {
  private final Provider<Retrofit> mRetrofitProvider;

  public SplashModelImpl_Factory(Provider<Retrofit> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public SplashModelImpl<T> get() {
    SplashModelImpl<T> instance = new SplashModelImpl<T>();
    SplashModelImpl_MembersInjector.injectMRetrofit(instance, mRetrofitProvider.get());
    return instance;
  }

  public static <T> SplashModelImpl_Factory<T> create(Provider<Retrofit> mRetrofitProvider) {
    return new SplashModelImpl_Factory<T>(mRetrofitProvider);
  }

  public static <T> SplashModelImpl<T> newInstance() {
    return new SplashModelImpl<T>();
  }
}
