package com.rentabex.gazeta.views.widgets.transforms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A blurred picture of a view: drawn into a bitmap an eighth of its size, then scaled down and up again.
 */
public class BlurBanner {

    static final int SCALE = 8;

    private final View root;

    public BlurBanner(View root) {
        this.root = root;
    }

    /**
     * @throws IllegalArgumentException when the view has no size yet
     */
    public Bitmap blur() {
        int width = root.getWidth() / SCALE;
        int height = root.getHeight() / SCALE;
        Bitmap capture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        canvas.scale(1f / SCALE, 1f / SCALE);
        root.draw(canvas);
        Bitmap small = Bitmap.createScaledBitmap(capture, Math.max(1, width / 4), Math.max(1, height / 4), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != capture) capture.recycle();
        if (blurred != small) small.recycle();
        return blurred;
    }
}
