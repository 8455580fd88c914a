/*
 * Builds and hands out the app's object graph through Dagger. A Builder takes the two modules, the
 * constructor wires six memoized providers, and each inject call fills a screen's fields. Gson,
 * the HTTP cache, OkHttpClient, Retrofit and SharedPreferences are created at most once per
 * component and shared by every screen, while presenters and their models are built fresh on every
 * inject call. Chains run from screen to presenter to model to Retrofit: a ListFragment, for
 * example, gets a new ListPresenterImpl holding a new ListModelImpl<NewsList> that uses the shared
 * Retrofit.
 */
package com.rentabex.gazeta.di.components;

import android.app.Application;
import android.content.SharedPreferences;

import com.rentabex.gazeta.di.modules.AppModule;
import com.rentabex.gazeta.di.modules.AppModule_ProvidesApplicationFactory;
import com.rentabex.gazeta.di.modules.NetModule;
import com.rentabex.gazeta.di.modules.NetModule_ProvideGsonFactory;
import com.rentabex.gazeta.di.modules.NetModule_ProvideOkHttpCacheFactory;
import com.rentabex.gazeta.di.modules.NetModule_ProvideOkHttpClientFactory;
import com.rentabex.gazeta.di.modules.NetModule_ProvideRetrofitFactory;
import com.rentabex.gazeta.di.modules.NetModule_ProvidesSharedPreferencesFactory;
import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.models.ListModelImpl_Factory;
import com.rentabex.gazeta.models.ListModelImpl_MembersInjector;
import com.rentabex.gazeta.models.SplashModelImpl;
import com.rentabex.gazeta.models.SplashModelImpl_Factory;
import com.rentabex.gazeta.models.SplashModelImpl_MembersInjector;
import com.rentabex.gazeta.presenters.ListPresenterImpl;
import com.rentabex.gazeta.presenters.ListPresenterImpl_Factory;
import com.rentabex.gazeta.presenters.ListPresenterImpl_MembersInjector;
import com.rentabex.gazeta.presenters.ListPresenterSearchImpl;
import com.rentabex.gazeta.presenters.ListPresenterSearchImpl_Factory;
import com.rentabex.gazeta.presenters.ListPresenterSearchImpl_MembersInjector;
import com.rentabex.gazeta.presenters.PagePresenterImpl;
import com.rentabex.gazeta.presenters.PagePresenterImpl_Factory;
import com.rentabex.gazeta.presenters.PagePresenterImpl_MembersInjector;
import com.rentabex.gazeta.presenters.SplashPresenterImpl;
import com.rentabex.gazeta.presenters.SplashPresenterImpl_Factory;
import com.rentabex.gazeta.presenters.SplashPresenterImpl_MembersInjector;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.retrofit.models.NewsListSearch;
import com.rentabex.gazeta.ui.ListFragment;
import com.rentabex.gazeta.ui.ListFragment_MembersInjector;
import com.rentabex.gazeta.ui.ListSearchFragment;
import com.rentabex.gazeta.ui.ListSearchFragment_MembersInjector;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.PageFragment_MembersInjector;
import com.rentabex.gazeta.ui.PageHtmlFragment;
import com.rentabex.gazeta.ui.PageHtmlFragment_MembersInjector;
import com.rentabex.gazeta.ui.SearchActivity;
import com.rentabex.gazeta.ui.SplashActivity;
import com.rentabex.gazeta.ui.SplashActivity_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is set once in initialize and wrapped by DoubleCheck, so its first get()
   * builds the object and every later get() returns that same instance.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Cache> provideOkHttpCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that both
   * modules are non-null.
   */
  private DaggerAppComponent(AppModule appModuleParam, NetModule netModuleParam) {

    initialize(appModuleParam, netModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each get* helper makes a new instance through its factory and then runs the matching inject*
   * helper on it, so no two callers share a model or presenter.
   */
  private ListModelImpl<NewsList> getListModelImplOfNewsList() {
    return injectListModelImpl(ListModelImpl_Factory.<NewsList>newInstance());
  }

  private ListPresenterImpl getListPresenterImpl() {
    return injectListPresenterImpl(ListPresenterImpl_Factory.newInstance());
  }

  private ListModelImpl<NewsListSearch> getListModelImplOfNewsListSearch() {
    return injectListModelImpl2(ListModelImpl_Factory.<NewsListSearch>newInstance());
  }

  private ListPresenterSearchImpl getListPresenterSearchImpl() {
    return injectListPresenterSearchImpl(ListPresenterSearchImpl_Factory.newInstance());
  }

  private SplashModelImpl<Init> getSplashModelImplOfInit() {
    return injectSplashModelImpl(SplashModelImpl_Factory.<Init>newInstance());
  }

  private SplashPresenterImpl getSplashPresenterImpl() {
    return injectSplashPresenterImpl(SplashPresenterImpl_Factory.newInstance());
  }

  /**
   * Model typed on a single news item, used here only by PagePresenterImpl.
   */
  private ListModelImpl<NewsList.News> getListModelImplOfNews() {
    return injectListModelImpl3(ListModelImpl_Factory.<NewsList.News>newInstance());
  }

  private PagePresenterImpl getPagePresenterImpl() {
    return injectPagePresenterImpl(PagePresenterImpl_Factory.newInstance());
  }

  /**
   * Order matters: each factory receives the provider field's current value, so Gson and
   * Application must be assigned before the cache, client and Retrofit that depend on them;
   * swapping those lines would hand a factory null.
   */
  private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
    // The cache depends on the Application, the client on the cache, and Retrofit on both Gson and
    // the client, forming one chain that is only built on first use.
    this.provideOkHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCacheFactory.create(netModuleParam, providesApplicationProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(netModuleParam, provideOkHttpCacheProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    // SharedPreferences comes from NetModule but needs only the Application provider.
    this.providesSharedPreferencesProvider = DoubleCheck.provider(NetModule_ProvidesSharedPreferencesFactory.create(netModuleParam, providesApplicationProvider));
  }

  @Override
  public void inject(ListFragment listFragment) {
    injectListFragment(listFragment);
  }

  @Override
  public void inject(ListSearchFragment listFragment) {
    injectListSearchFragment(listFragment);
  }

  @Override
  public void inject(SplashActivity target) {
    injectSplashActivity(target);
  }

  /**
   * No fields are set for MainActivity; the call returns without touching target.
   */
  @Override
  public void inject(MainActivity target) {
  }

  /**
   * Likewise a no-op for SearchActivity.
   */
  @Override
  public void inject(SearchActivity target) {
  }

  @Override
  public void inject(PageFragment target) {
    injectPageFragment(target);
  }

  @Override
  public void inject(PageHtmlFragment target) {
    injectPageHtmlFragment(target);
  }

  /**
   * Sets the Retrofit field from the shared provider; the first such get() in the component builds
   * Gson, the cache, the client and Retrofit.
   */
  private ListModelImpl<NewsList> injectListModelImpl(ListModelImpl<NewsList> instance) {
    ListModelImpl_MembersInjector.injectMRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private ListPresenterImpl injectListPresenterImpl(ListPresenterImpl instance) {
    ListPresenterImpl_MembersInjector.injectModel(instance, getListModelImplOfNewsList());
    return instance;
  }

  /**
   * Fills three fields: a fresh presenter chain plus the shared OkHttpClient and
   * SharedPreferences, the same client object that every other fragment of this component
   * receives.
   */
  private ListFragment injectListFragment(ListFragment instance) {
    ListFragment_MembersInjector.injectListPresenter(instance, getListPresenterImpl());
    ListFragment_MembersInjector.injectMOkHttpClient(instance, provideOkHttpClientProvider.get());
    ListFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same body as injectListModelImpl, kept apart for the NewsListSearch type argument.
   */
  private ListModelImpl<NewsListSearch> injectListModelImpl2(ListModelImpl<NewsListSearch> instance) {
    ListModelImpl_MembersInjector.injectMRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private ListPresenterSearchImpl injectListPresenterSearchImpl(ListPresenterSearchImpl instance) {
    ListPresenterSearchImpl_MembersInjector.injectModel(instance, getListModelImplOfNewsListSearch());
    return instance;
  }

  private ListSearchFragment injectListSearchFragment(ListSearchFragment instance) {
    ListSearchFragment_MembersInjector.injectListPresenter(instance, getListPresenterSearchImpl());
    ListSearchFragment_MembersInjector.injectMOkHttpClient(instance, provideOkHttpClientProvider.get());
    ListSearchFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private SplashModelImpl<Init> injectSplashModelImpl(SplashModelImpl<Init> instance) {
    SplashModelImpl_MembersInjector.injectMRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private SplashPresenterImpl injectSplashPresenterImpl(SplashPresenterImpl instance) {
    SplashPresenterImpl_MembersInjector.injectModel(instance, getSplashModelImplOfInit());
    return instance;
  }

  /**
   * The splash screen receives only its presenter, not the client or preferences.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSplashPresenter(instance, getSplashPresenterImpl());
    return instance;
  }

  private ListModelImpl<NewsList.News> injectListModelImpl3(ListModelImpl<NewsList.News> instance) {
    ListModelImpl_MembersInjector.injectMRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  private PagePresenterImpl injectPagePresenterImpl(PagePresenterImpl instance) {
    PagePresenterImpl_MembersInjector.injectModel(instance, getListModelImplOfNews());
    return instance;
  }

  /**
   * PageFragment and PageHtmlFragment each get their own PagePresenterImpl and model even when
   * both are injected, but share the client and preferences.
   */
  private PageFragment injectPageFragment(PageFragment instance) {
    PageFragment_MembersInjector.injectPagePresenter(instance, getPagePresenterImpl());
    PageFragment_MembersInjector.injectMOkHttpClient(instance, provideOkHttpClientProvider.get());
    PageFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  private PageHtmlFragment injectPageHtmlFragment(PageHtmlFragment instance) {
    PageHtmlFragment_MembersInjector.injectPagePresenter(instance, getPagePresenterImpl());
    PageHtmlFragment_MembersInjector.injectMOkHttpClient(instance, provideOkHttpClientProvider.get());
    PageHtmlFragment_MembersInjector.injectSharedPreferences(instance, providesSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Collects both modules before building; calling build twice gives two components, each with its
   * own set of memoized singletons.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException naming the missing module's class, checking AppModule
     * first, so when both are missing only AppModule is reported.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(appModule, netModule);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, which throws NullPointerException,
     * so build sees null only when a setter was never called.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Same null rule as appModule; a later call replaces the module set earlier.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
