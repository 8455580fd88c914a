/*
 * Shows one article's html in a WebView, with its title in the toolbar. The News passed in the
 * arguments gives the title at once in onViewCreated. The presenter, injected once in
 * onActivityCreated, is bound and asked to load on every resume, and answers through the PageView
 * callbacks. Of those callbacks, only bindResult, addContent, the preloader methods and
 * showSnackError do work here. webViewUtil exists only from onViewCreated to onDestroyView.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.commons.ApiPreferences;
import com.rentabex.gazeta.di.components.AppComponent;
import com.rentabex.gazeta.presenters.PagePresenterImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.utils.ViewUtil;
import com.rentabex.gazeta.utils.WebViewUtil;
import com.rentabex.gazeta.views.PageView;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * An article whose view_mode is "html": its title in the toolbar and its html in a WebView.
 */
public class PageHtmlFragment extends BaseFragment implements PageView<NewsList.News> {

    @Inject
    OkHttpClient mOkHttpClient;

    @Inject
    PagePresenterImpl pagePresenter;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * The current article: set from the arguments, replaced by bindResult and returned by getNews.
     */
    NewsList.News news;
    int mCategoryId;

    Toolbar toolbar;
    View progressBar;
    WebViewUtil webViewUtil;

    public static PageHtmlFragment newInstance(Bundle bundle) {
        PageHtmlFragment fragment = new PageHtmlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (pagePresenter == null) {
            getComponent(AppComponent.class).inject(this);

            pagePresenter.init(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Read on every view creation, so a recreated view starts again from the argument News,
        // not from a result stored by bindResult.
        Bundle bundle = getArguments();
        // A missing "id" gives -10, which is then passed to selectNavigationItem.
        mCategoryId = bundle.getInt("id", -10);
        // The arguments must hold a News under "serializable", because onViewCreated reads its
        // title.
        news = (NewsList.News) bundle.getSerializable("serializable");

        rootView = inflater.inflate(R.layout.fragment_page_html, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = rootView.findViewById(R.id.toolbar);
        progressBar = rootView.findViewById(R.id.progressBar);
        // The style from ApiPreferences.getMaterialCss is set before the WebView is attached and
        // before any html arrives.
        webViewUtil = new WebViewUtil().setStyle(new ApiPreferences(GazetaApp.applicationContext).getMaterialCss());
        webViewUtil.setWebView(rootView.findViewById(R.id.web_view));

        baseActivityNavigation.setToolbar(toolbar);
        baseActivityNavigation.setNavigation(toolbar);
        baseActivityNavigation.selectNavigationItem(mCategoryId);
        baseActivityNavigation.setHomeUpButton();
        // The title comes from the argument News before the presenter has loaded anything.
        addHeader(news);
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is no guard here, so every return to the article binds and loads it again.
        pagePresenter.bind(this);
        pagePresenter.load(true);
    }

    @Override
    public NewsList.News getNews() {
        return news;
    }

    @Override
    public void bindResult(NewsList.News result) {
        // Reports the title to analytics and keeps the result as the current news; the html
        // appears only when addContent is called.
        GazetaApp.sendAnalytics(result.title);
        news = result;
    }

    @Override
    public void addHeader(NewsList.News news) {
        baseActivityNavigation.setToolbarTitle(news.title);
    }

    @Override
    public void addContent(NewsList.News news) {
        if (webViewUtil != null) {
            webViewUtil.setHtml(news.html);
        }
    }

    /**
     * The announce, other, list, profile and error callbacks do nothing for an html article.
     */
    @Override
    public void addAnnounce(NewsList.News news) {
    }

    @Override
    public void addOther(NewsList.News news) {
    }

    @Override
    public void clearList() {
    }

    @Override
    public void notifyDataChanged() {
    }

    @Override
    public void startProfile() {
    }

    @Override
    public void showPreloader() {
        ViewUtil.show(progressBar);
    }

    @Override
    public void hidePreloader() {
        ViewUtil.hide(progressBar);
    }

    @Override
    public void showError() {
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showSnackError() {
        snack(getString(R.string.no_connection_error), null, null);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super.onDestroyView, while the view hierarchy still
        // exists.
        webViewUtil.destroyWebView();
        // the presenter may still answer after this: addContent then finds no WebView
        webViewUtil = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulled after release, so a second pass does not call onDestroy on the presenter again.
        if (pagePresenter != null) {
            pagePresenter.onDestroy();
            pagePresenter = null;
        }
    }
}
