/*
 * Declares the Dagger component that builds objects from AppModule and NetModule, and offers one
 * inject method per screen class so an activity or fragment can have its fields filled from that
 * graph.
 */
package com.rentabex.gazeta.di.components;

import com.rentabex.gazeta.commons.IActivityScope;
import com.rentabex.gazeta.di.modules.AppModule;
import com.rentabex.gazeta.di.modules.NetModule;
import com.rentabex.gazeta.ui.ListFragment;
import com.rentabex.gazeta.ui.ListSearchFragment;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.PageHtmlFragment;
import com.rentabex.gazeta.ui.SearchActivity;
import com.rentabex.gazeta.ui.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Both scope annotations sit on the component, so bindings marked with either scope may be held
 * once per component instance.
 */
@Singleton
@IActivityScope
@Component(modules = {AppModule.class, NetModule.class})
public interface AppComponent {
    void inject(SplashActivity target);
    void inject(MainActivity target);
    void inject (ListFragment listFragment);
    void inject (ListSearchFragment listFragment);
    void inject (SearchActivity target);
    void inject (PageFragment target);
    void inject (PageHtmlFragment target);
}
