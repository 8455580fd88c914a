/*
 * Hosts the search list. On creation, and again on each new intent, it adds a ListSearchFragment
 * tagged "search" with an empty query and the search flag set.
 */
package com.rentabex.gazeta.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rentabex.gazeta.R;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getComponent().inject(this);

        setView(R.layout.activity_main);

        showSearchFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showSearchFragment();
    }

    /**
     * Looking the tag up first keeps a new intent from adding a second fragment; an existing
     * fragment is kept as is, so its query is not reset.
     */
    private void showSearchFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("search");
        if (fragment == null) {
            Bundle list_args = new Bundle();
            list_args.putString("query", "");
            list_args.putBoolean("search", true);
            fragment = ListSearchFragment.newInstance(list_args);
            replaceFragment(fragment, false, "search");
        }
    }
}
