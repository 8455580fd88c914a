/*
 * Sets the model field of an existing ListPresenterSearchImpl. injectMembers fetches a model from
 * the provider each time it is called. The static injectModel assigns a supplied model directly
 * and serves the factory too, which works because the field is package-private within this
 * package.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsListSearch;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListPresenterSearchImpl_MembersInjector implements MembersInjector<ListPresenterSearchImpl> {
  private final Provider<ListModelImpl<NewsListSearch>> modelProvider;

  public ListPresenterSearchImpl_MembersInjector(Provider<ListModelImpl<NewsListSearch>> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ListPresenterSearchImpl> create(Provider<ListModelImpl<NewsListSearch>> modelProvider) {
    return new ListPresenterSearchImpl_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(ListPresenterSearchImpl instance) {
    injectModel(instance, modelProvider.get());
  }

  public static void injectModel(ListPresenterSearchImpl instance,
      ListModelImpl<NewsListSearch> model) {
    instance.model = model;
  }
}
