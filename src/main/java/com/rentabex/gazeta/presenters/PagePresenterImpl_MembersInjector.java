/*
 * Lets Dagger fill the package-visible model field of an existing PagePresenterImpl with a list
 * model of news items. injectMembers asks the provider for a value on each call. The static
 * injectModel lets other Dagger code assign a model it already holds.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PagePresenterImpl_MembersInjector implements MembersInjector<PagePresenterImpl> {

    private final Provider<ListModelImpl<NewsList.News>> modelProvider;

    public PagePresenterImpl_MembersInjector(Provider<ListModelImpl<NewsList.News>> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<PagePresenterImpl> create(
            Provider<ListModelImpl<NewsList.News>> modelProvider) {
        return new PagePresenterImpl_MembersInjector(modelProvider);
    }

    @Override
    public void injectMembers(PagePresenterImpl instance) {
        injectModel(instance, modelProvider.get());
    }

    /**
     * Assigns the field directly, so model in PagePresenterImpl must stay non-private and in this
     * package.
     */
    public static void injectModel(PagePresenterImpl instance, ListModelImpl<NewsList.News> model) {
        instance.model = model;
    }
}
