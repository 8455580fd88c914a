/*
 * Generic list view contract that clears the list, binds results of type M, adds or removes a
 * footer, and reports a code and its item count.
 */
package com.rentabex.gazeta.views;

public interface ListView<M> extends BaseView {

    void clearList();
    void bindResult(M result);
    void addFooter();
    void removeFooter();
    String getCode();
    int listCount();

}
