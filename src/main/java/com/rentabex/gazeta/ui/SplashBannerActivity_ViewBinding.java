/*
 * Fills SplashBannerActivity's bound view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * under the source and casts it to the field's type. unbind nulls every field.
 */
package com.rentabex.gazeta.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentabex.gazeta.R;

public class SplashBannerActivity_ViewBinding implements Unbinder {
  private SplashBannerActivity target;

  @UiThread
  public SplashBannerActivity_ViewBinding(SplashBannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashBannerActivity_ViewBinding(SplashBannerActivity target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.splash_background, "field 'background'", ImageView.class);
    target.backgroundCapture = Utils.findRequiredViewAsType(source, R.id.splash_background_capture, "field 'backgroundCapture'", ImageView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", ViewGroup.class);
    target.backgroundOverlay = Utils.findRequiredViewAsType(source, R.id.splash_background_overlay, "field 'backgroundOverlay'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.splash_banner, "field 'banner'", ImageView.class);
    // close is used only for its click listener, so it is bound as a plain View without a cast.
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashBannerActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.backgroundCapture = null;
    target.bannerContainer = null;
    target.backgroundOverlay = null;
    target.banner = null;
    target.close = null;
  }
}
