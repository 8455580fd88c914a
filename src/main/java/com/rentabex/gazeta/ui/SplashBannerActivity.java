/*
 * Shows a cached splash ad over a blurred background and finishes when there is no ad, when the
 * close view is tapped, or when a countdown runs out. The countdown starts only after the banner's
 * fade-in. onCreate reads the Adv from SplashCache and sets up the timer, click handlers and
 * impression send. A banner click opens the ad's click URL through CustomTabActivityHelper, which
 * onStart binds and onStop unbinds. When ActivityLayoutObserver reports a layout for the splash
 * key, the root view is blurred into the capture layer. onDestroy drops the cached ad, unregisters
 * and cancels the timer.
 */
package com.rentabex.gazeta.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.adv.Adv;
import com.rentabex.gazeta.components.adv.AdvUtil;
import com.rentabex.gazeta.components.customtabs.CustomTabActivityHelper;
import com.rentabex.gazeta.retrofit.SplashCache;
import com.rentabex.gazeta.utils.ActivityLayoutObserver;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.TimerCountdown;
import com.rentabex.gazeta.utils.ViewUtil;
import com.rentabex.gazeta.utils.WeakHandler;
import com.rentabex.gazeta.views.widgets.transforms.BlurBanner;

public class SplashBannerActivity extends Activity implements ActivityLayoutObserver.Listener {
    @BindView(R.id.splash_background)
    ImageView background;
    @BindView(R.id.splash_background_capture)
    ImageView backgroundCapture;
    @BindView(R.id.splash_background_overlay)
    ImageView backgroundOverlay;
    @BindView(R.id.splash_banner)
    ImageView banner;

    @BindView(R.id.banner_container)
    ViewGroup bannerContainer;
    @BindView(R.id.close)
    View close;
    /**
     * Ad read from SplashCache; its image, logUrl and clickUrl feed the banner view, the
     * impression send and the click handler.
     */
    Adv bannerImage;

    /**
     * Stays null when onCreate finishes early for a missing ad, which is why onDestroy checks it.
     */
    TimerCountdown mSplashTimer;
    /**
     * Also null on the early-finish path, hence the checks in onStart and onStop.
     */
    CustomTabActivityHelper mCustomTabActivityHelper;
    WeakHandler mHandler;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_banner);
        unbinder = ButterKnife.bind(this);
        // Registered before the ad check, so the early-finish path still pairs with the removal in
        // onDestroy.
        ActivityLayoutObserver.getInstance().add(ActivityLayoutObserver.SPLASH_ACTIVITY, this);

        bannerImage = SplashCache.getInstance().get(SplashCache.ADV);
        if (bannerImage == null) {
            finish();
            return;
        }
        // Built with 6000 ms in total and a 1000 ms step, and given this activity for onTick. On
        // expiry it finishes the activity.
        mSplashTimer = new TimerCountdown(6000L, 1000L, this) {
            @Override
            public void onTick(long millisUntilFinished, Activity activity) {
                // Each tick finds the timer label through the passed activity, makes it visible
                // and formats millisUntilFinished into R.string.splash_countdown.
                TextView timerView = activity.findViewById(R.id.timer);
                timerView.setVisibility(View.VISIBLE);
                timerView.setText(getString(R.string.splash_countdown, String.valueOf(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                SplashBannerActivity.this.finish();
            }
        };
        mCustomTabActivityHelper = new CustomTabActivityHelper();
        mHandler = new WeakHandler();
        background.setBackground(ContextCompat.getDrawable(this, R.drawable.blur_background));
        ViewUtil.setOverlay(backgroundOverlay, false);
        banner.setImageBitmap(bannerImage.image);
        bannerContainer.setVisibility(View.VISIBLE);
        // Hidden first so fadeIn can animate it in. Because the timer starts from onAnimationEnd,
        // the countdown runs from the moment the banner is fully shown.
        banner.setVisibility(View.GONE);
        // Display banner smoothly
        ViewUtil.fadeIn(banner, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSplashTimer.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled before finishing so the countdown cannot fire again after the user has
                // closed the ad.
                mSplashTimer.cancel();
                finish();
            }
        });
        // Sends the ad's log URL once for each onCreate that found an ad.
        AdvUtil.send(bannerImage.logUrl);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.openBrowser(mCustomTabActivityHelper, SplashBannerActivity.this, bannerImage.clickUrl);
            }
        });

        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.bindCustomTabsService(this);
    }

    /**
     * Called by ActivityLayoutObserver with a root view, which BlurBanner blurs into a bitmap that
     * fades into the capture layer. Any exception is swallowed, so a failed blur leaves only the
     * blur_background drawable set in onCreate.
     */
    @Override
    public void onActivityLayoutChange(final View root) {
        try {
            final BlurBanner transformer = new BlurBanner(root);
            final Bitmap blurred = transformer.blur();
            backgroundCapture.setImageBitmap(blurred);
            ViewUtil.fadeIn(backgroundCapture, null);
        } catch (Exception ignored) {
        }//don't throw blur exceptions
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.unbindCustomTabsService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even after an early finish; removes the ad from the cache and the observer entry
        // added in onCreate.
        SplashCache.getInstance().remove(SplashCache.ADV);
        ActivityLayoutObserver.getInstance().remove(ActivityLayoutObserver.SPLASH_ACTIVITY);
        if (mSplashTimer != null) {
            mSplashTimer.cancel();
        }
    }



}
