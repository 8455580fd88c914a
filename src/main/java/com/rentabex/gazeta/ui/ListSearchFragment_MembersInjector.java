/*
 * Implements Dagger's MembersInjector for ListSearchFragment, with one Provider for each of the
 * fragment's three @Inject fields. injectMembers takes a value from each provider and writes it
 * straight into the matching package-visible field, which is why those fields cannot be private.
 * The fragment triggers this through component.inject(this) in onActivityCreated. The static
 * inject methods can also set one field at a time.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;

import com.rentabex.gazeta.presenters.ListPresenterSearchImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ListSearchFragment_MembersInjector implements MembersInjector<ListSearchFragment> {
  private final Provider<ListPresenterSearchImpl> listPresenterProvider;

  private final Provider<OkHttpClient> mOkHttpClientProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ListSearchFragment_MembersInjector(
      Provider<ListPresenterSearchImpl> listPresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.listPresenterProvider = listPresenterProvider;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Factory that builds an injector from the three providers.
   */
  public static MembersInjector<ListSearchFragment> create(
      Provider<ListPresenterSearchImpl> listPresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ListSearchFragment_MembersInjector(listPresenterProvider, mOkHttpClientProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ListSearchFragment instance) {
    // Each call takes a fresh value from its Provider; whether fields share instances across
    // fragments depends on how each provider is scoped. Fields are set in order: presenter,
    // client, preferences.
    injectListPresenter(instance, listPresenterProvider.get());
    injectMOkHttpClient(instance, mOkHttpClientProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectListPresenter(ListSearchFragment instance,
      ListPresenterSearchImpl listPresenter) {
    instance.listPresenter = listPresenter;
  }

  public static void injectMOkHttpClient(ListSearchFragment instance, OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }

  public static void injectSharedPreferences(ListSearchFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
