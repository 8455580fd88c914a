/*
 * Produces PagePresenterImpl instances. get builds a new presenter on each call and assigns its
 * model from the provider through PagePresenterImpl_MembersInjector.injectModel. newInstance
 * returns a presenter whose model is still null, so calling init with an article on it throws
 * until the model is injected.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PagePresenterImpl_Factory implements Factory<PagePresenterImpl> {
  private final Provider<ListModelImpl<NewsList.News>> modelProvider;

  public PagePresenterImpl_Factory(Provider<ListModelImpl<NewsList.News>> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public PagePresenterImpl get() {
    PagePresenterImpl instance = new PagePresenterImpl();
    PagePresenterImpl_MembersInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static PagePresenterImpl_Factory create(
      Provider<ListModelImpl<NewsList.News>> modelProvider) {
    return new PagePresenterImpl_Factory(modelProvider);
  }

  public static PagePresenterImpl newInstance() {
    return new PagePresenterImpl();
  }
}
