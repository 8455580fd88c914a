/*
 * Draws a 1 px divider line below every item in the divider colour. getItemOffsets reserves a 1 px
 * strip under each item, and onDraw paints the line into that strip, inset by the parent's padding
 * plus an optional side space.
 */
package com.rentabex.gazeta.views.decorators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.R;

/**
 * A 1px line in the divider colour below each item. Callers pass the vertical orientation, the only one drawn.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private int mLeftRightSpace;

    public DividerItemDecoration(Context context, int orientation) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    /**
     * Insets the line by space px at both ends.
     */
    public DividerItemDecoration setLeftRightSpace(int space) {
        mLeftRightSpace = space;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The extra 1 px at the bottom makes room for the line, so it never covers item content.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY lets the line follow items while they animate.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            // Example: at 1080 px wide with no padding and a space of 48, the line runs from 48 to
            // 1032.
            canvas.drawRect(parent.getPaddingLeft() + mLeftRightSpace, top,
                    parent.getWidth() - parent.getPaddingRight() - mLeftRightSpace, top + 1, mPaint);
        }
    }
}
