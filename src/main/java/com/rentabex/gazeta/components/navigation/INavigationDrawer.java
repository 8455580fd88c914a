/*
 * Contract for the drawer widget and its toolbar toggle. closeNavigation reports whether an open
 * drawer was closed.
 */
package com.rentabex.gazeta.components.navigation;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public interface INavigationDrawer {
    void setNavigationDrawer(DrawerLayout drawerLayout, Toolbar toolbar, Activity activity);

    ActionBarDrawerToggle getDrawerToggle();

    DrawerLayout getDrawerLayout();

    boolean closeNavigation();
}
