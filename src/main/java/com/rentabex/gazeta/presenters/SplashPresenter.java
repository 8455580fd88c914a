/*
 * Splash presenter contract that adds nothing beyond BasePresenter.
 */
package com.rentabex.gazeta.presenters;

public interface SplashPresenter<V> extends BasePresenter<V> {
}
