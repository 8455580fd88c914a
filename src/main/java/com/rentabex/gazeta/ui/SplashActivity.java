/*
 * Plays a frame-by-frame logo animation and, when needed, asks the user to pick a language before
 * loading the init config and splash ad through the injected presenter. Results come in through
 * the SplashView callbacks and are turned into messages on a WeakHandler. handleMessage counts two
 * completions: the animation, and the load or ad that ends the countdown timer. Once both are
 * counted and mLock is clear, it caches the ad and starts MainActivity exactly once. bindResult
 * rewrites section ids and stores the init data as JSON config.
 */
package com.rentabex.gazeta.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.adv.Adv;
import com.rentabex.gazeta.components.adv.AdvSplash;
import com.rentabex.gazeta.components.adv.IAdv;
import com.rentabex.gazeta.presenters.SplashPresenterImpl;
import com.rentabex.gazeta.retrofit.SplashCache;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.services.BannerBroadcast;
import com.rentabex.gazeta.services.MaterialService;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.ViewUtil;
import com.rentabex.gazeta.utils.WeakHandler;
import com.rentabex.gazeta.views.SplashView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity
        implements SplashView<Init>, Handler.Callback, BannerBroadcast.Receiver {
    /**
     * Messages sent here are handled by this activity's handleMessage, since it passes itself as
     * the callback.
     */
    WeakHandler mHandler;

    @Inject
    SplashPresenterImpl splashPresenter;

    SharedPreferences preferences;

    IAdv<AdvSplash> advBanner;

    boolean languageSelected;

    final String langSelected = "languageSelected";

    /**
     * mTime is the remaining splash budget in milliseconds. The timer thread lowers it and the UI
     * thread reads it, hence volatile; mTimerSync guards cancelling and clearing mTimer.
     */
    final Object mTimerSync = new Object();
    Timer mTimer;
    volatile int mTime = 6000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        ButterKnife.bind(this);

        getComponent().inject(this);

        // onRun starts the same sync service again once loading begins.
        startService(new Intent(Intent.ACTION_SYNC, null, this, MaterialService.class));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        languageSelected = preferences.getBoolean(langSelected, false);

        mHandler = new WeakHandler(this);
        @SuppressLint("UseCompatLoadingForDrawables")
        AnimationDrawable frameAnimation = new AnimationDrawable();
        ImageView splash = findViewById(R.id.logo_anim);
        // With 63 frames over 2 seconds each frame lasts 2/63 ≈ 0.0317 s, truncated to 31 ms, so
        // the full animation takes about 1953 ms. That is just under the 2000 ms delay before
        // ANIMATION_SUCCESS.
        int frames = 63;
        float duration = 2;
        float frameTime = duration / frames;
        int animationTime = (int) (frameTime * 1000);
        Resources resources = getResources();
        for (int i = 1; i <= frames; i++) {
            // Frame names are zero-padded to five digits, e.g. frame 7 gives logo_anim_00007; null
            // drawables are skipped.
            String path = "logo_anim_" + String.format(Locale.ENGLISH,"%05d", i);
            int id = resources.getIdentifier(path, "drawable", this.getPackageName());
            Drawable drawable = resources.getDrawable(id);
            if (drawable != null)
                frameAnimation.addFrame(drawable, animationTime);
        }

        splash.setBackgroundDrawable(frameAnimation);

        // The logo is sized from the first frame: width is fixed at 400 dp, and the height comes
        // from ViewUtil.getScaleHeight using the frame's intrinsic size and that width.
        Drawable d = frameAnimation.getFrame(0);
        int imageWidth = d.getIntrinsicWidth(), imageHeight = d.getIntrinsicHeight();
        int width = ViewUtil.dpToPx(400);

        int height = ViewUtil.getScaleHeight(imageWidth, imageHeight, width);
        splash.getLayoutParams().width = width;
        splash.getLayoutParams().height = height;

        frameAnimation.setOneShot(true);
        frameAnimation.start();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(ANIMATION_SUCCESS);
            }
        }, 2000);

        // The condition reduces to "no language selected yet, or the current language is "en"". So
        // while English is active, the dialog appears on every launch. Loading begins only after
        // an item is picked, because the dialog cannot be cancelled.
        boolean isDefaultLocaleEnglish = "en".equals(GazetaApp.getLang());
        if (!AndroidUtilities.isLanguageSelected()
                || (AndroidUtilities.isLanguageSelected() && isDefaultLocaleEnglish)) {

            final String[] locales_prefix = getResources().getStringArray(R.array.locales_prefix);

            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.lang))
                    .setItems(getResources().getStringArray(R.array.locales), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AndroidUtilities.setLanguageSelected();
                            dialog.dismiss();
                            // which indexes the locales_prefix array in parallel with the
                            // displayed locales array, so both arrays must match in order and
                            // length.
                            GazetaApp.saveLang(locales_prefix[which]);
                            onRun();
                        }
                    })
                    .show();
        } else {
            onRun();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume toggles mLock through the handler.
        mHandler.sendEmptyMessage(ON_RESUME);
    }

    /**
     * tasksSucceeded counts ANIMATION_SUCCESS and LOADING_SUCCESS messages, and a launch needs
     * tasksNeeded of them.
     */
    int tasksSucceeded = 0, tasksNeeded = 2;
    final int ANIMATION_SUCCESS = 10, LOADING_SUCCESS = 11, ON_RESUME = 12;
    Adv adv = null;

    @Override
    public void onAdvSuccess(Adv adv) {
        this.adv = adv;
        mHandler.sendEmptyMessage(LOADING_SUCCESS);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ANIMATION_SUCCESS:
                tasksSucceeded++;
                mLock = false;
                break;
            case LOADING_SUCCESS:
                tasksSucceeded++;
                mLock = false;
                break;
            case ON_RESUME:
                mLock = !mLock;
                break;
        }

        if (tasksSucceeded < tasksNeeded) {
            return false;
        }

        if (adv != null) {
            SplashCache.getInstance().add(SplashCache.ADV, adv);
        }

        // mMainActivityLaunched keeps later messages from starting MainActivity again. A
        // notification launch (extras present and action "com.gazeta.notification") forwards its
        // id and action with CLEAR_TOP.
        if (!mMainActivityLaunched && !mLock) {
            mMainActivityLaunched = true;
            Intent intent = new Intent(this, MainActivity.class);

            Intent startingIntent = getIntent();
            Bundle startingBundle = startingIntent.getExtras();
            String action = startingIntent.getAction();
            if (startingBundle != null) {
                if ("com.gazeta.notification".equals(action)) {
                    int notificationId = startingBundle.getInt("notification_id");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("notification_id", notificationId);
                    intent.setAction("com.gazeta.notification");
                }
            }

            startActivity(intent);
            // Finishing removes the splash from the back stack.
            finish();
        }

        return false;
    }

    boolean mMainActivityLaunched = false;
    boolean mLock = false;

    /**
     * The presenter is initialised, bound to this view, then asked to load; showError's retry
     * repeats the same order.
     */
    public void onRun() {
        startService(new Intent(Intent.ACTION_SYNC, null, this, MaterialService.class));

        splashPresenter.init(this);
        splashPresenter.bind(this);
        splashPresenter.load(true);
    }

    @Override
    public void startSplash() {
        // Keeps the started ad so destroySplashTimer and onDestroy can cancel it.
        advBanner = new AdvSplash(this).start();
    }

    double mLastCurrentTime;

    @Override
    public void startSplashTimer() {
        // Only one timer runs at a time; a second call while one exists does nothing.
        if (mTimer != null) {
            return;
        }

        mLastCurrentTime = System.currentTimeMillis();

        // Counts down the remaining splash time once per second
        mTimer = new Timer();
        // Runs on the Timer's thread, first at once and then every 1000 ms, subtracting the real
        // time elapsed. Starting from 6000, the budget falls to about 1000 after five seconds. It
        // ends on the first tick that sees less than 1000, roughly five to six seconds in. That
        // check runs on the UI thread, cancels the timer and ad, and counts as LOADING_SUCCESS.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                double currentTime = System.currentTimeMillis();
                double diff = currentTime - mLastCurrentTime;
                mTime -= diff;
                mLastCurrentTime = currentTime;
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTime < 1000) {
                            destroySplashTimer();
                            mHandler.sendEmptyMessage(LOADING_SUCCESS);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void destroySplashTimer() {
        // The timer is cancelled under the lock, then the ad. Any exception is swallowed;
        // fillInStackTrace only refreshes its trace.
        try {
            synchronized (mTimerSync) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
            if (advBanner != null) {
                advBanner.cancel();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void bindResult(Init data) {
        if (data != null && data.sections != null) {
            Init.Item settings = new Init.Item(data.sections.size(), "settings", GazetaApp.getResourceString(R.string.settings), "");
            data.sections.add(settings);

            int index = 1;
            for (Init.Item item : data.sections) {
                if ("settings".equals(item.code)) {
                    item.id = -1;
                } else if ("fotolenta".equals(item.code)) {
                    item.id = -2;
                } else if ("profile".equals(item.code)) {
                    item.id = -3;
                } else if ("contact".equals(item.code)) {
                    item.id = -4;
                } else {
                    item.id = index++;
                }
            }
        }

        String jsonData = AndroidUtilities.toJson(data);
        if (!TextUtils.isEmpty(jsonData)) {
            GazetaApp.saveConfig(jsonData);
        }
    }

    @Override
    public void showPreloader() {

    }

    @Override
    public void hidePreloader() {

    }

    @Override
    public void showError() {
        // The error dialog cannot be dismissed without a choice: retry reruns init, bind and load,
        // and exit finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.no_connection_error))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                splashPresenter.init(SplashActivity.this);
                                splashPresenter.bind(SplashActivity.this);
                                splashPresenter.load(true);
                            }
                        })
                .setNegativeButton(getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
    }

    @Override
    public void showSnackError() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashPresenter != null) {
            splashPresenter.onDestroy();
            splashPresenter.unbind();
        }
        if (advBanner != null) {
            advBanner.cancel();
        }
    }
}
