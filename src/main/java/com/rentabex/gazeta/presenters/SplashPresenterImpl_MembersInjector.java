/*
 * Lets Dagger fill the model field of a SplashPresenterImpl that already exists. injectMembers
 * reads the provider on each call. The static injectModel is shared with the factory so both paths
 * set the field the same way.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.SplashModelImpl;
import com.rentabex.gazeta.retrofit.models.Init;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPresenterImpl_MembersInjector
    implements MembersInjector<SplashPresenterImpl> {
  private final Provider<SplashModelImpl<Init>> modelProvider;

  public SplashPresenterImpl_MembersInjector(Provider<SplashModelImpl<Init>> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<SplashPresenterImpl> create(
      Provider<SplashModelImpl<Init>> modelProvider) {
    return new SplashPresenterImpl_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(SplashPresenterImpl instance) {
    injectModel(instance, modelProvider.get());
  }

  /**
   * Writes the field directly, which requires model to stay package-visible.
   */
  public static void injectModel(SplashPresenterImpl instance, SplashModelImpl<Init> model) {
    instance.model = model;
  }
}
