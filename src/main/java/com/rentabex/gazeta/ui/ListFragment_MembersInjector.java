/*
 * Fills ListFragment's three @Inject fields. injectMembers takes one value from each provider and
 * writes it straight into the field: presenter first, then the OkHttpClient, then the
 * SharedPreferences. The static inject methods set one field each for a caller that already holds
 * the value. They depend on the fields being non-private and in this same package.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;

import com.rentabex.gazeta.presenters.ListPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ListFragment_MembersInjector implements MembersInjector<ListFragment> {
  private final Provider<ListPresenterImpl> listPresenterProvider;

  private final Provider<OkHttpClient> mOkHttpClientProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ListFragment_MembersInjector(
      Provider<ListPresenterImpl> listPresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.listPresenterProvider = listPresenterProvider;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ListFragment> create(
      Provider<ListPresenterImpl> listPresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ListFragment_MembersInjector(listPresenterProvider, mOkHttpClientProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ListFragment instance) {
    // get() is called once per injection, so an unscoped provider gives each fragment its own
    // object.
    injectListPresenter(instance, listPresenterProvider.get());
    injectMOkHttpClient(instance, mOkHttpClientProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectListPresenter(ListFragment instance,
      ListPresenterImpl listPresenter) {
    // ListFragment tests this field for null in onActivityCreated, so once it is set a recreated
    // view skips injection.
    instance.listPresenter = listPresenter;
  }

  public static void injectMOkHttpClient(ListFragment instance, OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }

  public static void injectSharedPreferences(ListFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
