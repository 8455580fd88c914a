/*
 * Loads pages of NewsList data into a bound ListView. init builds a cached NewsService request for
 * the view's code at the current offset. load subscribes on an IO thread and delivers results to
 * an observer on the Android main thread. onLoadMore moves the offset and reruns init and load,
 * and unbind disposes the subscription and drops the request and view.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.commons.Errors;
import com.rentabex.gazeta.models.ListModelImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.retrofit.services.NewsService;
import com.rentabex.gazeta.views.ListView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 *
 * Concrete implementation of presenter for {@link NewsList}
 */
public class ListPresenterImpl implements ListPresenter<ListView<NewsList>> {

    @Inject ListModelImpl<NewsList> model;

    ListView<NewsList> view; // View for binding
    int offset = 0; // Pagination param of news on page to load
    /**
     * cache lets repeated load calls share one request and replay its result. It is null before
     * init and after unbind, and then load subscribes nothing.
     */
    private Observable<NewsList> mObservable;
    private Disposable mSubscription;
    NewsService newsService;
    String beforeDate;

    @Inject
    public ListPresenterImpl() {
    }

    @Override
    public void init(ListView<NewsList> view) {
        newsService = model.request(NewsService.class);
        mObservable = newsService.app(GazetaApp.buildApiUrl(view.getCode()), String.valueOf(offset)).cache();
    }

    @Override
    public void bind(ListView<NewsList> view) {
        this.view = view;
    }

    @Override
    public void load(boolean showProgress) {
        // Example: load(true) at offset 0 calls showPreloader and hideError, while load(true) at
        // offset 20, or any load(false), skips both.
        if (showProgress && offset<=0) {
            view.showPreloader();
            view.hideError();
        }

        if (mObservable != null)
            mObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {})
                    .subscribe(subscription());
    }

    private Observer<NewsList> subscription(){
        return new Observer<NewsList>() {

            @Override
            public void onSubscribe(Disposable d) {
                mSubscription = d;
            }

            @Override
            public void onNext(NewsList object) {

                if (view==null) {
                    return;
                }

                // Only the first page clears the list; at later offsets the rows already shown
                // stay.
                if (offset==0) {
                    view.clearList();
                }
                view.removeFooter();
                view.hideError();
                view.hidePreloader();
                if (object.data!=null && object.data.news.size()>0) {
                    view.bindResult(object);
                }
            }

            @Override
            public void onError(Throwable e) {
                new Errors(e);
                if (view==null) {
                    return;
                }

                // With rows already listed, only the snack error appears; the full error state is
                // kept for an empty list.
                if (view.listCount()<=0) {
                    view.showError();
                }
                view.hidePreloader();
                view.removeFooter();
                view.showSnackError();

            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void setQueryParam(String query) {
    }

    @Override
    public void onLoadMore(int page, int limit, int offset) {
        // Needs a bound view. Example: onLoadMore(2, 20, 20) sets offset to 20, rebuilds the
        // request with "20" and loads without the preloader.
        view.addFooter();
        this.offset = offset;
        init(view);
        load(false);

    }

    @Override
    public void onRefresh() {
        // Resets paging only; the stored request keeps its old offset until init runs again before
        // load.
        this.offset = 0;
        this.beforeDate = null;
    }

    @Override
    public int getOffset() {
        return this.offset;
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
