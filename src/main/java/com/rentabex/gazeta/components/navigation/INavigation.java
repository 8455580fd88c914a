/*
 * Contract for the drawer's section menu. It covers wiring the NavigationView and its listeners,
 * rebuilding the items and the header, and tracking the selected section id with its item and
 * title.
 */
package com.rentabex.gazeta.components.navigation;

import com.rentabex.gazeta.retrofit.models.Init;
import com.google.android.material.navigation.NavigationView;

public interface INavigation {
    void setNavigation(NavigationView navigationView);

    void setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener);

    void setNavigationListener(NavigationListener listener);

    void updateNavigationItems();

    void updateHeader();

    int getId();

    Init.Item getItem(int id);

    void selectItem(int id);

    CharSequence getTitle();
}
