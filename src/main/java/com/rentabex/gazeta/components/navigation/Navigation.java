/*
 * setNavigation must be called first, because every other instance method uses mNavigationView.
 * updateNavigationItems rebuilds the menu and mItems from GazetaApp.getInit on each call, and then
 * reapplies the remembered selection. mSelectedId and mItems are the state that getId, getItem and
 * getTitle read. syncHeader sends a local broadcast so that whoever listens can refresh the
 * header.
 */
package com.rentabex.gazeta.components.navigation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.retrofit.models.Init;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the drawer menu from the saved init sections (menu item id = section id) and keeps the
 * header showing the signed-in name or the sign-in entry.
 */
public class Navigation implements INavigation {

    private NavigationView mNavigationView;
    private NavigationListener mNavigationListener;
    private final List<Init.Item> mItems = new ArrayList<>();
    // -10 means nothing is selected
    private int mSelectedId = -10;

    /**
     * Uses the application context, so it works with no activity at hand. Every receiver
     * registered for this action through LocalBroadcastManager gets the broadcast.
     */
    public static void syncHeader() {
        LocalBroadcastManager.getInstance(GazetaApp.applicationContext)
                .sendBroadcast(new Intent("com.afisha.android.thread.BROADCAST.SYNC"));
    }

    @Override
    public void setNavigation(NavigationView navigationView) {
        mNavigationView = navigationView;
    }

    @Override
    public void setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener) {
        mNavigationView.setNavigationItemSelectedListener(listener);
    }

    @Override
    public void setNavigationListener(NavigationListener listener) {
        mNavigationListener = listener;
    }

    @Override
    public void updateNavigationItems() {
        Menu menu = mNavigationView.getMenu();
        // The menu and mItems are cleared together, so repeated calls never duplicate entries and
        // the two always match.
        menu.clear();
        mItems.clear();

        Init init = GazetaApp.getInit();
        if (init != null && init.sections != null) {
            for (Init.Item item : init.sections) {
                // Items are checkable so that selectItem can mark the current one.
                menu.add(Menu.NONE, item.id, Menu.NONE, item.title).setCheckable(true);
                mItems.add(item);
            }
        }
        // Reapplies the last selection to the new items. An id missing from the new menu, such as
        // -10, leaves all items unchecked.
        selectItem(mSelectedId);
    }

    @Override
    public void updateHeader() {
        // the NavigationView outlives this object, so the header is inflated only once
        View header = mNavigationView.getHeaderCount() > 0
                ? mNavigationView.getHeaderView(0)
                : mNavigationView.inflateHeaderView(R.layout.nav_header);

        TextView name = header.findViewById(R.id.nav_header_name);
        if (GazetaApp.isLogin()) {
            name.setText(GazetaApp.getAuthName());
        } else {
            name.setText(R.string.sign_in);
        }

        // The click listener is replaced on each call. setNavigationListener must have run before
        // the header is clicked.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavigationListener.onLoginClick();
            }
        });
    }

    @Override
    public int getId() {
        return mSelectedId;
    }

    @Override
    public Init.Item getItem(int id) {
        // Linear search over the sections loaded by the last updateNavigationItems.
        for (Init.Item item : mItems) {
            if (item.id == id) {
                return item;
            }
        }
        // without saved sections a list id opens the main feed
        return new Init.Item(id, "", GazetaApp.getResourceString(R.string.main), "");
    }

    @Override
    public void selectItem(int id) {
        // The id is stored even when no menu item has it. In that case every item is unchecked and
        // getTitle returns "".
        mSelectedId = id;
        Menu menu = mNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setChecked(item.getItemId() == id);
        }
    }

    @Override
    public CharSequence getTitle() {
        // Returns "" when the selected id is not among the loaded sections, for example -10 before
        // anything has been chosen.
        for (Init.Item item : mItems) {
            if (item.id == mSelectedId) {
                return item.title;
            }
        }
        return "";
    }
}
