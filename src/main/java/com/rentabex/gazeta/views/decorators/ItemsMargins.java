/*
 * Gives every RecyclerView item the same fixed offsets on all four sides.
 */
package com.rentabex.gazeta.views.decorators;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margins (px) around every item.
 */
public class ItemsMargins extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public ItemsMargins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets of neighbouring items add up: with top = bottom = 8, vertically adjacent items
        // are 16 px apart.
        outRect.set(left, top, right, bottom);
    }
}
