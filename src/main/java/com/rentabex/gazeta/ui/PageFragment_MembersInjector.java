/*
 * Fills PageFragment's three @Inject fields from providers. injectMembers asks each provider for a
 * value and assigns the presenter, HTTP client and preferences in that order. It writes the
 * package-private fields directly, so it must stay in PageFragment's package; the static inject
 * methods let one field be set alone.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;

import com.rentabex.gazeta.presenters.PagePresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PageFragment_MembersInjector implements MembersInjector<PageFragment> {
  private final Provider<PagePresenterImpl> pagePresenterProvider;

  private final Provider<OkHttpClient> mOkHttpClientProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PageFragment_MembersInjector(Provider<PagePresenterImpl> pagePresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.pagePresenterProvider = pagePresenterProvider;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Same as the constructor, exposed as a static factory that takes the three providers in the
   * same order.
   */
  public static MembersInjector<PageFragment> create(
      Provider<PagePresenterImpl> pagePresenterProvider,
      Provider<OkHttpClient> mOkHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PageFragment_MembersInjector(
        pagePresenterProvider, mOkHttpClientProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PageFragment instance) {
    injectPagePresenter(instance, pagePresenterProvider.get());
    injectMOkHttpClient(instance, mOkHttpClientProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectPagePresenter(PageFragment instance,
      PagePresenterImpl pagePresenter) {
    instance.pagePresenter = pagePresenter;
  }

  public static void injectMOkHttpClient(PageFragment instance, OkHttpClient mOkHttpClient) {
    instance.mOkHttpClient = mOkHttpClient;
  }

  public static void injectSharedPreferences(PageFragment instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
