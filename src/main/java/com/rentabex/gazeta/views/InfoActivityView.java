/*
 * View contract that hands out a URL through getUrl and adds showing and hiding of progress to
 * BaseView's states.
 */
package com.rentabex.gazeta.views;

public interface InfoActivityView extends BaseView {

    String getUrl();

    void showProgress();

    void hideProgress();

    void showError();

    void hideError();
}
