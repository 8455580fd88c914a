/*
 * Adds paging, refresh and query-setting calls to the base presenter contract.
 */
package com.rentabex.gazeta.presenters;

public interface ListPresenter<V> extends BasePresenter<V> {
    void setQueryParam(String query);
    void onLoadMore(int page, int limit, int offset);
    void onRefresh();
    int getOffset();
}
