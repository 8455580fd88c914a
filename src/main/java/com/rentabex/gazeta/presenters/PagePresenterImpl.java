/*
 * Loads one article's full data into a bound PageView. init reads the article from the view and
 * builds a cached NewsService request for it. load shows the preloader and subscribes on an IO
 * thread, and the observer on the Android main thread fills the view section by section. unbind
 * disposes the subscription and clears the request and view.
 */
package com.rentabex.gazeta.presenters;

import android.text.TextUtils;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.commons.Errors;
import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsData;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.retrofit.services.NewsService;
import com.rentabex.gazeta.views.PageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class PagePresenterImpl implements PagePresenter<PageView<NewsList.News>> {

    PageView<NewsList.News> view;
    @Inject ListModelImpl<NewsList.News> model;
    private Observable<NewsData> mObservable;
    private Disposable mSubscription;
    NewsService newsService;

    @Inject
    public PagePresenterImpl() {
    }

    @Override
    public void init(PageView<NewsList.News> view) {
        NewsList.News article = view.getNews();
        // With no article, mObservable keeps its previous value, which is null on first use; in
        // that case load shows the preloader but subscribes nothing.
        if (article != null) {
            // Example: an article with id 42 and fromURL false uses buildApiUrl("news", "42");
            // with fromURL true, the article's urlId is passed instead.
            String uri = (!article.fromURL ? GazetaApp.buildApiUrl("news", String.valueOf(article.id)) : GazetaApp.buildApiUrl(article.urlId));
            newsService = model.request(NewsService.class);
            // A null or empty utm is sent as an empty string.
            mObservable = newsService.news(uri, TextUtils.isEmpty(article.utm) ? "" : article.utm).cache();
        }
    }

    @Override
    public void bind(PageView<NewsList.News> view) {
        this.view = view;
    }

    @Override
    public void load(boolean showProgress) {
        // Unlike the list presenters, showProgress is not consulted; the preloader is requested
        // whenever a view is bound.
        if (view !=null) {
            view.showPreloader();
            view.hideError();
        }
        if (mObservable != null)
            mObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                    })
                    .subscribe(subscription());
    }

    private Observer<NewsData> subscription(){
        return new Observer<NewsData>() {

            @Override
            public void onSubscribe(Disposable d) {
                mSubscription = d;
            }

            @Override
            public void onNext(NewsData object) {
                if (view ==null) {
                    return;
                }

                // With null data nothing is called on the view, so hidePreloader is not reached.
                // Otherwise the list is cleared and rebuilt, and notifyDataChanged follows all the
                // additions.
                if (object.data != null) {
                    view.clearList();
                    view.hidePreloader();
                    view.hideError();
                    view.bindResult(object.data);
                    view.addHeader(object.data);
                    view.addAnnounce(object.data);
                    view.addContent(object.data);
                    view.addOther(object.data);
                    view.notifyDataChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Checked before Errors is built, so a failure with no bound view never reaches
                // Errors here, unlike in the list presenters.
                if (view ==null) {
                    return;
                }

                new Errors(e);
                view.hidePreloader();
                view.showError();
                view.showSnackError();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void unbind() {
        if (mSubscription!=null && !mSubscription.isDisposed())
            mSubscription.dispose();
        mSubscription = null;
        mObservable = null;
        view = null;
    }

    @Override
    public void onDestroy() {
        if (mSubscription!=null && !mSubscription.isDisposed())
            mSubscription.dispose();

    }

    @Override
    public void onPause() {
    }
}
