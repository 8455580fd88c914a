/*
 * Drives the splash screen by fetching the app's init data and passing it to the view. The
 * expected order is init to build the request, bind to attach the view, then load to run it. The
 * request is cached, so repeated loads reuse one fetch. unbind tears down the subscription,
 * request and view timer, and onDestroy only disposes the subscription.
 */
package com.rentabex.gazeta.presenters;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.commons.Errors;
import com.rentabex.gazeta.models.SplashModelImpl;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.retrofit.services.NewsService;
import com.rentabex.gazeta.views.SplashView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class SplashPresenterImpl implements SplashPresenter<SplashView<Init>> {
    @Inject
    SplashModelImpl<Init> model;
    SplashView<Init> view;
    /**
     * Set in onSubscribe so unbind and onDestroy can cancel an in-flight request.
     */
    private Disposable mSubscription;
    /**
     * Null until init and again after unbind; load checks it.
     */
    private Observable<Init> mObservable;

    @Inject
    public SplashPresenterImpl() {
    }

    @Override
    public void init(SplashView<Init> splashView) {
        // cache() makes later subscriptions replay the first result instead of issuing a new init
        // request.
        mObservable = model
                .request(NewsService.class)
                .init(GazetaApp.buildApiUrl("init"))
                .cache();
    }

    @Override
    public void bind(SplashView<Init> view) {
        this.view = view;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void load(boolean isRefresh) {

        // Without this check, load before init or after unbind would throw.
        if (null == mObservable) {
            return;
        }

        // The request runs on the IO scheduler, and results return on the main thread so the view
        // can be touched.
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError((Throwable throwable) -> {

                })
                .subscribe(subscription());
    }

    private Observer<Init> subscription() {
        return new Observer<Init>() {
            @Override
            public void onError(Throwable e) {
                new Errors(e);
                view.showError();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mSubscription = d;
            }

            @Override
            public void onNext(Init data) {

                // The view may already be unbound when the result arrives, so a null view drops
                // the data.
                if (view != null) {
                    view.hideError();
                    view.bindResult(data);
                    view.startSplash();
                    view.startSplashTimer();
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void unbind() {
        if (null != mSubscription && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
        mSubscription = null;
        // Clearing the observable makes further load calls no-ops until init runs again.
        mObservable = null;

        if (null != view) {
            view.destroySplashTimer();
            view = null;
        }
    }

    @Override
    public void onDestroy() {
        // Leaves the observable and view in place; unbind is what clears them.
        if (null != mSubscription && !mSubscription.isDisposed()) {
            mSubscription.dispose();
        }
    }
}
