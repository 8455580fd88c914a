/*
 * Fills PageHtmlFragment's three @Inject fields. injectMembers asks each provider once per call,
 * presenter first, then OkHttpClient, then SharedPreferences, and assigns each result straight to
 * its field. Those fields must stay non-private and in this package. The static inject methods
 * each set one field for a caller that already has the value.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;

import com.rentabex.gazeta.presenters.PagePresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PageHtmlFragment_MembersInjector implements MembersInjector<PageHtmlFragment> {
  private final Provider<PagePresenterImpl> pagePresenterProvider;

  private final Provider<OkHttpClient> mOkHttpClientProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PageHtmlFragment_MembersInjector(Provider<PagePresenterImpl> pagePresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.pagePresenterProvider = pagePresenterProvider;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PageHtmlFragment> create(
      Provider<PagePresenterImpl> pagePresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PageHtmlFragment_MembersInjector(
        pagePresenterProvider, mOkHttpClientProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PageHtmlFragment instance) {
    // The presenter is fetched first; an unscoped provider hands each injected fragment a new
    // object.
    injectPagePresenter(instance, pagePresenterProvider.get());
    injectMOkHttpClient(instance, mOkHttpClientProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectPagePresenter(PageHtmlFragment instance,
      PagePresenterImpl pagePresenter) {
    // PageHtmlFragment checks this field for null in onActivityCreated, so once it is set a later
    // call there does not inject again.
    instance.pagePresenter = pagePresenter;
  }

  public static void injectMOkHttpClient(PageHtmlFragment instance, OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }

  public static void injectSharedPreferences(PageHtmlFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
