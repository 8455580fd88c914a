/*
 * Sets the model field of an existing ListPresenterImpl. injectMembers takes a value from the
 * provider on each call. The static injectModel assigns a given model directly and is also used by
 * the factory, which works because the field is package-private in the same package.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListPresenterImpl_MembersInjector implements MembersInjector<ListPresenterImpl> {
  private final Provider<ListModelImpl<NewsList>> modelProvider;

  public ListPresenterImpl_MembersInjector(Provider<ListModelImpl<NewsList>> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ListPresenterImpl> create(Provider<ListModelImpl<NewsList>> modelProvider) {
    return new ListPresenterImpl_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(ListPresenterImpl instance) {
    injectModel(instance, modelProvider.get());
  }

  public static void injectModel(ListPresenterImpl instance, ListModelImpl<NewsList> model) {
    instance.model = model;
  }
}
