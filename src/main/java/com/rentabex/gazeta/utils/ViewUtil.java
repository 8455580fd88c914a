/*
 * Groups null-tolerant view helpers: visibility and text setters, Picasso image loading configured
 * through ImageBuilder, and fade, collapse and expand animations that all run for DURATION ms.
 * setBackground reads the builder's fields and may chain into fadeIn. fadeIn and fadeOut share the
 * view's ViewPropertyAnimator, and each call replaces its listener. collapse and expand animate
 * the layout height and end with WRAP_CONTENT, so later content changes still resize the view.
 */
package com.rentabex.gazeta.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class ViewUtil {

    /**
     * Length of every animation here, in milliseconds.
     */
    static final int DURATION = 300;

    /**
     * Fields are package-visible so setBackground can read them. A defaultPlaceholder of 0 means
     * no placeholder, and a missing imageView makes setBackground do nothing.
     */
    public static class ImageBuilder {
        Context context;
        ImageView imageView;
        String url;
        int defaultPlaceholder;
        boolean reveal;
        boolean blur;

        public ImageBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageBuilder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public ImageBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageBuilder setDefaultPlaceholder(int defaultPlaceholder) {
            this.defaultPlaceholder = defaultPlaceholder;
            return this;
        }

        public ImageBuilder setReveal(boolean reveal) {
            this.reveal = reveal;
            return this;
        }

        public ImageBuilder setBlur(boolean blur) {
            this.blur = blur;
            return this;
        }
    }

    /**
     * Blurs by scaling the image down and back up.
     */
    static class BlurTransformation implements com.squareup.picasso.Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth(), height = source.getHeight();
            // Example: a 100x50 image shrinks to 12x6 and is scaled back to 100x50, and the
            // bilinear filtering smears it. Math.max keeps each side at least 1 px, because
            // createScaledBitmap rejects a size of 0 for images under 8 px.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / 8), Math.max(1, height / 8), true);
            Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
            // Picasso requires a transformation that returns a new bitmap to recycle the source.
            // Each check skips a bitmap that createScaledBitmap returned unchanged.
            if (small != source) small.recycle();
            if (result != source) source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache blurred results separately from the plain image.
            return "blur";
        }
    }

    /**
     * Null entries are skipped, so optional views can be passed unchecked, and the same holds for
     * gone() and invisible().
     */
    public static void visible(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public static void gone(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    public static void invisible(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.INVISIBLE);
        }
    }

    public static void show(View view) {
        visible(view);
    }

    public static void hide(View view) {
        gone(view);
    }

    public static void setText(TextView view, String text) {
        if (view != null) view.setText(text);
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) view.setTextColor(color);
    }

    /**
     * @param size in px (as Resources.getDimension returns it)
     */
    public static void setTextSize(TextView view, float size) {
        // COMPLEX_UNIT_PX stops a px size from being scaled a second time, which the one-argument
        // setTextSize would do because it treats the value as sp.
        if (view != null) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Unlike the other setters there is no null check, and the child at childIndex must be a
     * TextView.
     */
    public static void setTextGroup(ViewGroup group, int childIndex, String text) {
        ((TextView) group.getChildAt(childIndex)).setText(text);
    }

    public static void onClick(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * Loads the builder's url into its ImageView with GazetaApp.picasso.
     */
    public static void setBackground(ImageBuilder builder) {
        final ImageView imageView = builder.imageView;
        if (imageView == null) return;
        // Picasso rejects an empty path, while a null path only shows the placeholder, so an empty
        // url is turned into null.
        RequestCreator request = GazetaApp.picasso.load(TextUtils.isEmpty(builder.url) ? null : builder.url);
        if (builder.defaultPlaceholder != 0) request.placeholder(builder.defaultPlaceholder);
        if (builder.blur) request.transform(new BlurTransformation());
        if (builder.reveal) {
            // noFade turns off Picasso's own fade so it doesn't overlap the fadeIn that starts
            // from alpha 0 once the image is set.
            request.noFade().into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    fadeIn(imageView, null);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } else {
            request.into(imageView);
        }
    }

    /**
     * Lays the translucent dark overlay over the view's picture.
     *
     * @param animated fade the overlay in
     */
    public static void setOverlay(View view, boolean animated) {
        if (view == null) return;
        // The colour comes from R.color.translucent_black and is set again on every call, and the
        // overlay then becomes visible.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.translucent_black));
        if (animated) fadeIn(view, null);
        else visible(view);
    }

    public static void fadeIn(View view, Animator.AnimatorListener listener) {
        // Alpha is set to 0 before the view becomes visible so it never flashes at full opacity,
        // and a null listener clears any listener left by an earlier fadeOut.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).setListener(listener);
    }

    public static void fadeOut(final View view, final Animator.AnimatorListener listener) {
        if (view == null) return;
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view ends GONE with alpha restored to 1, so a later plain visible() shows it
                // fully opaque.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        });
    }

    public static void alphaAnimation(View view, Animation.AnimationListener listener) {
        // Unlike fadeIn, this runs a view Animation and leaves the view's alpha and visibility as
        // they are.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view's height to 0, then hides it.
     */
    public static void collapse(final View view, Animation.AnimationListener listener) {
        // The height is taken once, before the animation, so the view must already be measured. An
        // unmeasured view has height 0 and simply goes GONE.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    // After GONE, WRAP_CONTENT is restored so a later expand or visible() measures
                    // the content again.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // Example: at 200 px and interpolatedTime 0.25 the height is 200 - 50 = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change on every frame.
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Shows the view, growing its height from 0 to its content's height.
     */
    public static void expand(final View view, Animation.AnimationListener listener) {
        int parentWidth = ((View) view.getParent()).getWidth();
        // Measuring at the parent's exact width with an unspecified height gives the content's
        // full height, and the view must have a parent View.
        view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // The view starts 1 px tall, and Math.max below keeps every frame at least 1 px.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Before the view is drawn, sets its height so that it keeps the width:height ratio at its laid-out width.
     */
    public static void fitPreDraw(final View view, final int width, final int height) {
        // Without a positive ratio there is nothing to compute, which also avoids division by
        // zero.
        if (width <= 0 || height <= 0) return;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs on the first pre-draw only, even
                // when the width is still 0 and nothing is set.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (view.getWidth() > 0) {
                    // Example: a ratio of 16:9 at 720 px wide gives 720 * 9 / 16 = 405 px.
                    view.getLayoutParams().height = view.getWidth() * height / width;
                    view.requestLayout();
                }
                // Returning true lets this draw go ahead, and requestLayout applies the new height
                // on the next pass.
                return true;
            }
        });
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, for example 16 dp at 2.625 becomes round(42.0) = 42 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScaleHeight(int imageWidth, int imageHeight, int targetWidth) {
        // Keeps the aspect ratio, for example 800x600 scaled to 400 wide gives 300. imageWidth
        // must be non-zero, because integer division by 0 throws ArithmeticException.
        return targetWidth * imageHeight / imageWidth;
    }
}
