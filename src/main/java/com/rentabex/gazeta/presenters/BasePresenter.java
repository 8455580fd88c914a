/*
 * Presenter contract tying a view type V to init, bind, load and teardown calls.
 */
package com.rentabex.gazeta.presenters;

public interface BasePresenter<V> {
    void init(V v);
    void bind(V v);
    void unbind();
    void onDestroy();
    void onPause();
    void load(boolean showProgress);
}
