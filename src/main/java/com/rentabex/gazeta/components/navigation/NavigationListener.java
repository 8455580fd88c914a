package com.rentabex.gazeta.components.navigation;

/**
 * Called when the drawer header, which shows the user's name or the sign-in entry, is clicked.
 */
public interface NavigationListener {
    void onLoginClick();
}
