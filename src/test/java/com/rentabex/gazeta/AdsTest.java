/*
 * Robolectric tests of the two ad surfaces: the splash-screen ad and the banner row inside an
 * article. Each ad only arrives once the test finds the BannerService start the app asked for and
 * runs it itself, then waits on the main looper until the stub server's answer has been applied.
 * The tests then check the shown bitmaps, the click intents, the impression count the stub server
 * records, and the splash banner's countdown. The ad singletons SplashCache and BannerCache
 * outlive a test, so they are emptied after each one.
 */
package com.rentabex.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.components.adv.Adv;
import com.rentabex.gazeta.components.adv.BannerCache;
import com.rentabex.gazeta.retrofit.SplashCache;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.services.BannerService;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.SplashActivity;
import com.rentabex.gazeta.ui.SplashBannerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

public class AdsTest extends AppTestBase {

    /**
     * Without this reset the next test would start with this test's splash ad cached and its last
     * banner remembered, which changes what an article's ad row shows first.
     */
    @After
    public void cleanCaches() {
        SplashCache.getInstance().removeAll();
        BannerCache.getInstance().lastBannerShow = null;
        BannerCache.getInstance().imageCache.evictAll();
    }

    /** The next BannerService start the app asked for, or null (other services are skipped). */
    private static Intent nextBannerService() {
        // getNextStartedService consumes the queue, so skipped intents are gone for later calls;
        // on an empty queue the loop ends and null is returned.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (BannerService.class.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** Runs the BannerService start the app asked for, as Android would: on the service's worker thread. */
    private static void runBannerService() {
        Intent[] intent = new Intent[1];
        // The app may only ask for the service after a network answer arrives on another thread,
        // so this polls; the one-element array lets the lambda hand the found intent out.
        waitFor(() -> (intent[0] = nextBannerService()) != null);
        // The service is built and created with the found intent, then given that same intent with
        // flags 0 and start id 1.
        Robolectric.buildIntentService(BannerService.class, intent[0]).create().get().onStartCommand(intent[0], 0, 1);
    }

    private static Bitmap bitmap(ImageView view) {
        // Null when the view has no drawable or a drawable that is not a BitmapDrawable, so
        // callers can poll for an image to appear.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock ahead by ms and runs every task that falls due, which is
        // how the test steps through the timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashAd() {
        // disabled: the app starts without an ad screen
        server.splashEnabled = false;
        MainActivity plain = startMain();
        assertNull(nextBannerService());
        assertNull(shadowOf(plain).getNextStartedActivity());

        server.splashEnabled = true;
        // A fresh splash screen now asks for the ad service; its next screen is only started after
        // the service has run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runBannerService();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Adv adv = SplashCache.getInstance().get("adv");
        assertNotNull(adv.image);
        // The click URL is built on the configured domain, which AppTestBase points at the stub
        // server.
        assertEquals(GazetaApp.config.domain + "ads/click/splash", adv.clickUrl);

        // The main screen receives the intent the splash screen started, and it is the main screen
        // that opens the banner screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Intent bannerIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashBannerActivity.class.getName(), bannerIntent.getComponent().getClassName());
        SplashBannerActivity banner = Robolectric.buildActivity(SplashBannerActivity.class, bannerIntent).setup().get();
        // assertSame proves the banner shows the very bitmap object held in SplashCache, not a
        // decoded copy.
        assertSame(adv.image, bitmap(banner.findViewById(R.id.splash_banner)));
        // Impressions are counted on the stub server's thread, so the count is polled.
        waitFor(() -> server.impressions == 1);

        // the main screen's next layout is captured, blurred, behind the banner
        main.getWindow().getDecorView().requestLayout();
        // 50 ms of looper time lets the requested layout pass run, after which the banner screen's
        // background view holds the blurred capture.
        idle(50);
        assertNotNull(bitmap(banner.findViewById(R.id.splash_background_capture)));

        banner.findViewById(R.id.splash_banner).performClick();
        Intent view = shadowOf(banner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(adv.clickUrl, view.getDataString());

        // after the fade-in, a countdown from 6 each second, then the screen closes
        TextView timer = banner.findViewById(R.id.timer);
        waitFor(() -> timer.getVisibility() == View.VISIBLE);
        // Once the timer is visible it reads 6, and each idle(1000) must lower it by one: 6, 5, 4,
        // 3, 2, 1 are each seen while the screen is still open, and after the sixth second it is
        // finishing.
        for (int s = 6; s >= 1; s--) {
            assertEquals(String.valueOf(s), timer.getText().toString());
            assertFalse(banner.isFinishing());
            idle(1000);
        }
        assertTrue(banner.isFinishing());

        // the close button closes it at once; closing drops the cached ad
        ActivityController<SplashBannerActivity> second = Robolectric.buildActivity(SplashBannerActivity.class, bannerIntent).setup();
        second.get().findViewById(R.id.close).performClick();
        assertTrue(second.get().isFinishing());
        // The cached ad is only dropped once the screen is destroyed, so the full lifecycle is
        // driven before the check.
        second.pause().stop().destroy();
        assertFalse(SplashCache.getInstance().has("adv"));
    }

    private PageFragment openArticle(MainActivity main, int id) {
        // Only the id is set on the News; it travels serialized under the "serializable" key, and
        // the page fills in the rest itself.
        NewsList.News news = new NewsList.News();
        news.id = id;
        Bundle args = new Bundle();
        args.putSerializable("serializable", news);
        main.setNavigationItem(0, args);
        // Lets the fragment transaction started by setNavigationItem commit before the fragment is
        // looked up by the tag GazetaApp.state keeps.
        idle(50);
        return (PageFragment) main.getSupportFragmentManager().findFragmentByTag(GazetaApp.state.fragmentTag);
    }

    /** The ad row of the article's list (fragment_list_adv), once it is laid out. */
    private static View adRow(PageFragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        View[] row = new View[1];
        waitFor(() -> {
            // Each poll scans only the rows laid out so far and keeps the last one holding
            // R.id.banner; the poll ends once such a row exists.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.banner) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void articleBanner() throws InterruptedException {
        MainActivity main = startMain();
        View row = adRow(openArticle(main, 1));
        // The service is run only after the ad row exists, so the first answer is applied to a
        // laid-out row.
        runBannerService();
        ImageView banner = row.findViewById(R.id.banner);
        waitFor(() -> bitmap(banner) != null);
        Adv shown = BannerCache.getInstance().lastBannerShow;
        assertSame(shown.image, bitmap(banner));
        // fitted to the init size (300 x 250) at the width it gets
        assertTrue(banner.getWidth() > 0);
        // The height is width * 250 / 300 in integer arithmetic: a width of 480 gives a height of
        // 400, and a width of 301 gives 250.
        assertEquals(banner.getWidth() * 250 / 300, banner.getLayoutParams().height);
        waitFor(() -> server.impressions == 1);

        // The click is on the whole row, not on the image, and still opens the banner's click URL.
        row.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(GazetaApp.config.domain + "ads/click/banner", view.getDataString());

        // the next article shows the last banner while its own loads
        View next = adRow(openArticle(main, 2));
        // Until its own ad arrives, the new row shows the bitmap BannerCache remembered as last
        // shown, in a separate view, while its own banner view stays empty.
        assertSame(shown.image, bitmap(next.findViewById(R.id.previous_banner)));
        assertNull(bitmap(next.findViewById(R.id.banner)));
        runBannerService();
        waitFor(() -> bitmap(next.findViewById(R.id.banner)) != null);
        // A new Adv object is now remembered as last shown, so the next article would show this
        // one first.
        assertNotSame(shown, BannerCache.getInstance().lastBannerShow);
        // the ad server's cookie came back on the next ad request
        assertEquals(Arrays.asList("null", "visitor=1"), server.adCookies);
        // one impression per banner shown: the article left behind on the back stack counts none
        waitFor(() -> server.impressions >= 2);
        // Real time passes so that a late extra impression request would reach the stub server
        // before the exact count is checked.
        Thread.sleep(1000);
        assertEquals(2, server.impressions);
    }
}
