/*
 * Grid layout manager that, given a positive pixel count, asks RecyclerView to lay out that many
 * extra pixels of items beyond both the start and the end of the visible area. Until then, or with
 * zero or a negative count, the grid's own default is used.
 */
package com.rentabex.gazeta.views.widgets;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager that lays out extra px beyond the visible area (a value &lt;= 0 keeps the default).
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Starts at -1 so that, until a setter call, calculateExtraLayoutSpace falls back to the
     * superclass.
     */
    private int mExtraLayoutSpace = -1;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        mExtraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        // Index 0 is the extra space at the start and index 1 at the end, so the same value goes
        // to both; with 400 set, 400 pixels of rows are laid out above and below the viewport.
        if (mExtraLayoutSpace > 0) {
            extraLayoutSpace[0] = mExtraLayoutSpace;
            extraLayoutSpace[1] = mExtraLayoutSpace;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }
}
