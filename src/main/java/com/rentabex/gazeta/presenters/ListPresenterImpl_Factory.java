/*
 * Produces ListPresenterImpl instances. get constructs a new presenter on every call and assigns
 * its model from the provider through the members injector. newInstance skips that step and leaves
 * model null, so init on such a presenter throws until injectModel runs.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListPresenterImpl_Factory implements Factory<ListPresenterImpl> {
  private final Provider<ListModelImpl<NewsList>> modelProvider;

  public ListPresenterImpl_Factory(Provider<ListModelImpl<NewsList>> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public ListPresenterImpl get() {
    ListPresenterImpl instance = new ListPresenterImpl();
    ListPresenterImpl_MembersInjector.injectModel(instance, modelProvider.get());
    return instance;
  }

  public static ListPresenterImpl_Factory create(Provider<ListModelImpl<NewsList>> modelProvider) {
    return new ListPresenterImpl_Factory(modelProvider);
  }

  public static ListPresenterImpl newInstance() {
    return new ListPresenterImpl();
  }
}
