/*
 * Produces ListPresenterSearchImpl instances. Each get call constructs a new presenter and assigns
 * a model taken from the provider through the members injector. create only wraps the provider, so
 * nothing is requested from it until get. newInstance leaves model null, so init on that presenter
 * throws until injectModel runs.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsListSearch;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListPresenterSearchImpl_Factory implements Factory<ListPresenterSearchImpl> {
  private final Provider<ListModelImpl<NewsListSearch>> modelProvider;

  public ListPresenterSearchImpl_Factory(Provider<ListModelImpl<NewsListSearch>> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public ListPresenterSearchImpl get() {
    ListPresenterSearchImpl instance = new ListPresenterSearchImpl();
    ListPresenterSearchImpl_MembersInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static ListPresenterSearchImpl_Factory create(
      Provider<ListModelImpl<NewsListSearch>> modelProvider) {
    return new ListPresenterSearchImpl_Factory(modelProvider);
  }

  public static ListPresenterSearchImpl newInstance() {
    return new ListPresenterSearchImpl();
  }
}
