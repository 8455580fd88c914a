/*
 * Assigns SplashActivity's splashPresenter field from a Provider. Each injectMembers call fetches
 * one instance with get() and assigns it directly, which is possible because the field is
 * package-visible in the same package.
 */
package com.rentabex.gazeta.ui;

import com.rentabex.gazeta.presenters.SplashPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenterImpl> splashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenterImpl> splashPresenterProvider) {
    this.splashPresenterProvider = splashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenterImpl> splashPresenterProvider) {
    return new SplashActivity_MembersInjector(splashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSplashPresenter(instance, splashPresenterProvider.get());
  }

  public static void injectSplashPresenter(SplashActivity instance,
      SplashPresenterImpl splashPresenter) {
    instance.splashPresenter = splashPresenter;
  }
}
