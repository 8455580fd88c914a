/*
 * Assigns the Retrofit field of an existing ListModelImpl. injectMembers asks the provider for a
 * value on every call, while the static injectMRetrofit assigns a supplied value directly and is
 * also what the factory uses right after construction.
 */
package com.rentabex.gazeta.models;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ListModelImpl_MembersInjector<T> implements MembersInjector<ListModelImpl<T>> {
  private final Provider<Retrofit> mRetrofitProvider;

  public ListModelImpl_MembersInjector(Provider<Retrofit> mRetrofitProvider) {
    this.mRetrofitProvider = mRetrofitProvider;
  }

  public static <T> MembersInjector<ListModelImpl<T>> create(Provider<Retrofit> mRetrofitProvider) {
    return new ListModelImpl_MembersInjector<T>(mRetrofitProvider);
  }

  @Override
  public void injectMembers(ListModelImpl<T> instance) {
    injectMRetrofit(instance, mRetrofitProvider.get());
  }

  public static <T> void injectMRetrofit(ListModelImpl<T> instance, Retrofit mRetrofit) {
    instance.mRetrofit = mRetrofit;
  }
}
