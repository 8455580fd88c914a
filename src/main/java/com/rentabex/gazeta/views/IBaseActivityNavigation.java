/*
 * Contract for a host screen that other code drives for navigation. The host owns the status bar
 * colour, the toolbar with its title and home-up button, the content layout and the selected
 * navigation item.
 */
package com.rentabex.gazeta.views;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/**
 * Интерфейс навигации по экранам.
 */

public interface IBaseActivityNavigation {
    void setStatusBarColor(int color);

    void setNavigation(Toolbar toolbar);

    void setNavigationItem(int navItem);

    void setNavigationItem(int navItem, Bundle bundle);

    void selectNavigationItem(int navItem);

    void setToolbar(Toolbar toolbar);

    Toolbar getToolbar();

    void setToolbarTitle(CharSequence title);

    void setHomeUpButton();

    void setView(int layoutResID);

    void onHomeUpButtonClicked();

}
