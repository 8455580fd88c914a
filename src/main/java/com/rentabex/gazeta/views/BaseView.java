/*
 * Common view contract for showing and hiding a preloader and an error state, plus a snackbar
 * error.
 */
package com.rentabex.gazeta.views;

public interface BaseView {
    void showPreloader();

    void hidePreloader();

    void showError();

    void hideError();

    void showSnackError();
}
