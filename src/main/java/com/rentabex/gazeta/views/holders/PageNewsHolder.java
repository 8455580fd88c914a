/*
 * Looks up the article page's views once in the constructor and keeps them in public fields. A
 * field is null when the layout has no view with that id, and unbind() nulls every field so the
 * views are not kept alive, after which users must check for null.
 */
package com.rentabex.gazeta.views.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of fragment_page, used by PageFragment.
 */
public class PageNewsHolder {
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public TextView title;
    public ImageView preview;
    public ImageView overlay;
    public RecyclerView recyclerView;
    public View progressBar;

    /**
     * root must be the inflated layout, because each id is searched under it.
     */
    public PageNewsHolder(View root) {
        toolbar = root.findViewById(R.id.toolbar);
        appBarLayout = root.findViewById(R.id.appBarLayout);
        title = root.findViewById(R.id.title);
        preview = root.findViewById(R.id.preview);
        overlay = root.findViewById(R.id.overlay);
        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.progressBar);
    }

    /**
     * After this call every field is null, and later use of the holder needs a null check.
     */
    public void unbind() {
        toolbar = null;
        appBarLayout = null;
        title = null;
        preview = null;
        overlay = null;
        recyclerView = null;
        progressBar = null;
    }
}
