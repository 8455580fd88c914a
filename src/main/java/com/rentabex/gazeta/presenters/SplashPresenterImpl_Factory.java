/*
 * Gives Dagger a factory for SplashPresenterImpl. get builds the presenter through its empty
 * constructor, then fills the model field using the members injector. Each get call produces a new
 * presenter and takes a fresh value from the model provider.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.models.SplashModelImpl;
import com.rentabex.gazeta.retrofit.models.Init;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenterImpl_Factory implements Factory<SplashPresenterImpl> {
    private final Provider<SplashModelImpl<Init>> modelProvider;

    public SplashPresenterImpl_Factory(Provider<SplashModelImpl<Init>> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public SplashPresenterImpl get() {
        SplashPresenterImpl instance = newInstance();
        // The model is assigned after construction because SplashPresenterImpl receives it through
        // field injection, not as a constructor argument.
        SplashPresenterImpl_MembersInjector.injectModel(instance, modelProvider.get());
        return instance;
    }

    public static SplashPresenterImpl_Factory create(
            Provider<SplashModelImpl<Init>> modelProvider) {
        return new SplashPresenterImpl_Factory(modelProvider);
    }

    public static SplashPresenterImpl newInstance() {
        return new SplashPresenterImpl();
    }
}
