/*
 * Page presenter contract; adds nothing to the base presenter methods.
 */
package com.rentabex.gazeta.presenters;

public interface PagePresenter<V> extends BasePresenter<V> {

}
