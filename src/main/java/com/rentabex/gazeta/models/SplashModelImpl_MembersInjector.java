/*
 * Fills the Retrofit field of an existing SplashModelImpl. injectMembers asks the provider for a
 * value on each call, and the static injectMRetrofit assigns a supplied value directly. The
 * factory also uses it, which works because the field is package-private in this package.
 */
package com.rentabex.gazeta.models;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SplashModelImpl_MembersInjector<T> implements MembersInjector<SplashModelImpl<T>> {
  private final Provider<Retrofit> mRetrofitProvider;

  public SplashModelImpl_MembersInjector(Provider<Retrofit> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  public static <T> MembersInjector<SplashModelImpl<T>> create(Provider<Retrofit> mRetrofitProvider) {
    return new SplashModelImpl_MembersInjector<T>(mRetrofitProvider);
  }

  @Override
  public void injectMembers(SplashModelImpl<T> instance) {
    injectMRetrofit(instance, mRetrofitProvider.get());
  }

  public static <T> void injectMRetrofit(SplashModelImpl<T> instance, Retrofit mRetrofit) {
    instance.mRetrofit = mRetrofit;
  }
}
