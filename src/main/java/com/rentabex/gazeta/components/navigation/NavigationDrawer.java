package com.rentabex.gazeta.components.navigation;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rentabex.gazeta.R;

public class NavigationDrawer implements INavigationDrawer {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void setNavigationDrawer(DrawerLayout drawerLayout, Toolbar toolbar, Activity activity) {
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);

        // every fragment sets the drawer up again: the toggle of the previous setup is kept in a
        // tag so that it can be removed
        Object previous = drawerLayout.getTag(R.id.drawer_layout);
        if (previous instanceof ActionBarDrawerToggle) {
            drawerLayout.removeDrawerListener((ActionBarDrawerToggle) previous);
        }
        drawerLayout.addDrawerListener(mDrawerToggle);
        drawerLayout.setTag(R.id.drawer_layout, mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    @Override
    public boolean closeNavigation() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            // closed at once (no slide), so the drawer reports closed right after this call
            mDrawerLayout.closeDrawer(GravityCompat.START, false);
            return true;
        }
        return false;
    }
}
