/*
 * Looks up the list screen's views once in the constructor and keeps them in public fields. A
 * field is null when the layout has no view with that id, and unbind() nulls every field so the
 * views are not kept alive, after which users must check for null.
 */
package com.rentabex.gazeta.views.holders;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentabex.gazeta.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of fragment_list_search, used by ListSearchFragment and ListFragment.
 */
public class NewsHolder {
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View progressBar;
    public View error_container;

    /**
     * root must be the inflated layout, because each id is searched under it.
     */
    public NewsHolder(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        appBarLayout = root.findViewById(R.id.appBarLayout);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
        error_container = root.findViewById(R.id.error_container);
    }

    /**
     * After this call every field is null, and later use of the holder needs a null check.
     */
    public void unbind() {
        toolbar = null;
        appBarLayout = null;
        refreshLayout = null;
        recyclerView = null;
        progressBar = null;
        error_container = null;
    }
}
