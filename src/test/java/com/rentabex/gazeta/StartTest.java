/*
 * App start and the main screen are tested. The splash screen plays its animation, asks for a
 * language on first start, loads init and its sections, and offers retry or exit when the server
 * is down. The news feed pages with a footer row, refreshes, shows errors and opens articles. The
 * drawer lists sections, syncs its header and handles Back. Further tests check that the API's
 * cookie is sent back and that MemoryCacheInterceptor answers repeat calls from memory. requests()
 * adds the stub server's newly recorded paths to seen and returns that same list, so the tests
 * clear seen whenever a check must cover only later requests.
 */
package com.rentabex.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.rentabex.gazeta.components.navigation.Navigation;
import com.rentabex.gazeta.retrofit.MemoryCacheInterceptor;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.stub.StubServer;
import com.rentabex.gazeta.ui.ListFragment;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.PreferencesActivity;
import com.rentabex.gazeta.ui.ProfileActivity;
import com.rentabex.gazeta.ui.SplashActivity;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.views.adapters.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;

public class StartTest extends AppTestBase {
    /**
     * JUnit makes a new test instance per test method, so seen starts empty in each test.
     */
    private final List<String> seen = new ArrayList<>();

    /** Paths of the requests the stub server has had so far. */
    private List<String> requests() throws InterruptedException {
        RecordedRequest r;
        // The 20 ms timeout catches requests still in flight, and the loop stops at the first
        // empty wait.
        while ((r = server.server.takeRequest(20, TimeUnit.MILLISECONDS)) != null) {
            seen.add(r.getPath());
        }
        return seen;
    }

    private static AlertDialog dialog() {
        // The latest dialog or null. The cast expects the androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashPlaysAsksLanguageSavesSectionsAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AnimationDrawable logo = (AnimationDrawable) ((ImageView) splash.findViewById(R.id.logo_anim)).getBackground();
        // 63 frames, so the last one is index 62.
        assertEquals(63, logo.getNumberOfFrames());

        // first start: the language dialog lists the locales; nothing loads before a choice
        ListView languages = dialog().getListView();
        String[] locales = splash.getResources().getStringArray(R.array.locales);
        // One row per locales entry, in the same order.
        assertEquals(locales.length, languages.getAdapter().getCount());
        for (int i = 0; i < locales.length; i++) {
            assertEquals(locales[i], languages.getAdapter().getItem(i));
        }
        // Init is not requested before a language is chosen.
        assertTrue(requests().stream().noneMatch(p -> p.startsWith("/app/v2/init")));
        // Position 1 selects "ru", per the next assertion.
        languages.performItemClick(null, 1, 1);
        assertEquals("ru", GazetaApp.getLang());
        assertTrue(AndroidUtilities.isLanguageSelected());

        waitFor(() -> GazetaApp.getInit() != null);
        assertTrue(requests().contains("/app/v2/init"));
        List<String> drawer = new ArrayList<>();
        for (Init.Item item : GazetaApp.getInit().sections) {
            drawer.add(item.id + " " + item.code);
        }
        // Each entry is "id code". The main section has an empty code, and photo and settings have
        // negative ids.
        assertEquals(Arrays.asList("1 ", "2 politics", "3 economy", "4 sport", "5 tech", "-2 fotolenta", "-1 settings"), drawer);

        // the animation has run its frames, the 6 s splash timer still holds the main screen back
        waitFor(() -> logo.getCurrent() == logo.getFrame(62));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The splash timer eventually starts MainActivity and finishes the splash.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithServerDownOffersRetryAndExit() throws Exception {
        // With the language preset, the splash requests init at once, with no language dialog.
        AndroidUtilities.setLanguageSelected();
        GazetaApp.saveLang("ru");
        // The port is kept so a new server can reopen on the address the app already uses.
        int port = server.server.getPort();
        server.shutdown();

        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(first.getString(R.string.no_connection_error),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The negative button exits, finishing the splash.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the finish posted by the click run.
        idle();
        assertTrue(first.isFinishing());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        // The new server listens on the same port before the retry.
        server = new StubServer();
        server.server.start(InetAddress.getLoopbackAddress(), port);
        // The positive button retries, and init loads without finishing the activity.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> GazetaApp.getInit() != null);
        assertTrue(requests().contains("/app/v2/init"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void newsFeedLoadsPagesRefreshesFailsAndOpensArticle() throws Exception {
        MainActivity main = startMain();
        // The first page holds 10 rows.
        waitFor(() -> rows(main) != null && rows(main).getAdapter().getItemCount() == 10);
        ListFragment feed = (ListFragment) fragment(main);
        assertEquals(main.getString(R.string.main), main.getSupportActionBar().getTitle().toString());
        // The feed fragment's own toolbar serves as the activity's action bar.
        assertSame(feed.getView().findViewById(R.id.toolbar), main.getToolbar());
        assertNotNull(main.navigationDrawer.getDrawerToggle());

        // rows of the main feed, big for HIGH priority, as the API gives them
        assertTrue(requests().contains("/app/v2/?skip=0"));
        // Fetches the same first page straight from the stub to compare against. The \A delimiter
        // reads the whole stream as one token.
        Scanner answer = new Scanner(new URL(GazetaApp.config.domain + "app/v2/?skip=0").openStream()).useDelimiter("\\A");
        NewsList api = new Gson().fromJson(answer.next(), NewsList.class);
        // Drains this direct fetch and clears seen, so later checks start from nothing.
        requests();
        seen.clear();
        RecyclerView list = rows(main);
        for (int i = 0; i < 10; i++) {
            NewsList.News row = (NewsList.News) ((ListAdapter<?>) list.getAdapter()).getItem(i);
            assertEquals(api.data.news.get(i).title, row.title);
            // Priority decides the row type: HIGH gets VIEW_BIG and any other value VIEW_ITEM.
            assertEquals("HIGH".equals(row.priority) ? ListAdapter.VIEW_BIG : ListAdapter.VIEW_ITEM, list.getAdapter().getItemViewType(i));
        }
        assertEquals(api.data.news.get(0).title, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        // No second page loads before scrolling.
        assertFalse(requests().contains("/app/v2/?skip=10"));

        // the end of the list loads the next page, the footer shows meanwhile
        list.scrollBy(0, 100000);
        // While the next page loads, the last row is the footer.
        assertEquals(ListAdapter.VIEW_FOOTER, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
        // Two pages of 10 give 20 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(ListAdapter.VIEW_ITEM, list.getAdapter().getItemViewType(19));

        // the feed's 25 rows end with a short page and one empty answer; then no more loads
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) != ListAdapter.VIEW_FOOTER);
            idle();
        }
        assertEquals(25, list.getAdapter().getItemCount());
        // Exactly these three feed requests, in this order, after the first page.
        assertEquals(Arrays.asList("/app/v2/?skip=10", "/app/v2/?skip=20", "/app/v2/?skip=25"),
                requests().stream().filter(p -> p.startsWith("/app/v2/?")).collect(Collectors.toList()));

        // pull to refresh (at the top) starts over
        seen.clear();
        // Back at the top before refreshing, with time for the scroll to settle.
        list.scrollToPosition(0);
        idle();
        feed.onRefresh();
        // Refresh resets the list to the first page of 10.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(requests().contains("/app/v2/?skip=0"));
        idle();

        // a tap on a row opens its article
        View tapped = list.getChildAt(0);
        tapped.performClick();
        waitFor(() -> fragment(main) instanceof PageFragment);
        // After the refresh the list again matches the API page, so the tapped row's position
        // indexes the fetched news.
        assertEquals(api.data.news.get(list.getChildAdapterPosition(tapped)).id, ((NewsList.News) fragment(main).getArguments().getSerializable("serializable")).id);

        // a feed with the server down: the error view and the snackbar
        server.shutdown();
        // Section 3 is requested while the server is down.
        main.setNavigationItem(3);
        waitFor(() -> fragment(main) instanceof ListFragment && fragment(main).getView() != null
                && fragment(main).getView().findViewById(R.id.error_container).getVisibility() == View.VISIBLE);
        waitFor(() -> {
            TextView snack = main.findViewById(R.id.snackbar_text);
            return snack != null && snack.getText().toString().equals(main.getString(R.string.no_connection_error));
        });
    }

    @Test
    public void drawerListsSectionsOpensThemAndSyncsHeader() throws Exception {
        MainActivity main = startMain();
        waitFor(() -> rows(main) != null);
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Menu menu = nav.getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getItemId() + " " + menu.getItem(i).getTitle());
        }
        // Menu item ids match the section ids that init returned, and the titles come from the
        // app's own strings.
        assertEquals(Arrays.asList("1 Main", "2 Politics", "3 Economy", "4 Sport", "5 Technology", "-2 Photo", "-1 Settings"), items);

        // the header: sign in, then the signed-in name after a sync; a click opens the profile
        TextView name = nav.getHeaderView(0).findViewById(R.id.nav_header_name);
        assertEquals(main.getString(R.string.sign_in), name.getText().toString());
        GazetaApp.saveAuth("Anna Petrova", "token-1");
        // Saving auth alone does not update the header; syncHeader pushes the change, which
        // arrives asynchronously.
        Navigation.syncHeader();
        waitFor(() -> "Anna Petrova".equals(name.getText().toString()));
        nav.getHeaderView(0).performClick();
        // A click on the header starts ProfileActivity.
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a section opens its feed under its title, closing the drawer
        drawer.openDrawer(GravityCompat.START, false);
        // Choosing id 3 closes the drawer at once and opens the economy feed.
        menu.performIdentifierAction(3, 0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        waitFor(() -> fragment(main) != null && "economy".equals(((ListFragment) fragment(main)).getCode())
                && rows(main).getAdapter().getItemCount() > 0);
        assertEquals("Economy", main.getSupportActionBar().getTitle().toString());
        // A section's feed is requested by its code.
        assertTrue(requests().contains("/app/v2/economy?skip=0"));

        // settings open the preferences
        menu.performIdentifierAction(-1, 0);
        Intent prefs = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), prefs.getComponent().getClassName());
        assertEquals(PreferencesActivity.NotificationPreferenceFragment.class.getName(),
                prefs.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));

        // Back closes an open drawer first, then goes back to the main feed
        drawer.openDrawer(GravityCompat.START, false);
        // The first Back only closes the drawer, and the economy feed stays.
        main.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("economy", ((ListFragment) fragment(main)).getCode());
        main.onBackPressed();
        // The second Back returns to the main feed, whose code is empty.
        waitFor(() -> "".equals(((ListFragment) fragment(main)).getCode()));
    }

    @Test
    public void cookieSetByTheApiIsSentBack() throws Exception {
        MainActivity main = startMain();
        waitFor(() -> rows(main) != null && rows(main).getAdapter().getItemCount() > 0);
        // the session cookie of the first answer comes back on every later call
        List<String> sent = server.cookiesReceived;
        // The list is the failure message. Every cookie the server received must equal the first,
        // which starts with sid=.
        assertTrue(sent.toString(), !sent.isEmpty() && sent.get(0).startsWith("sid=") && sent.stream().allMatch(sent.get(0)::equals));
    }

    @Test
    public void memoryCacheInterceptorSendsItsHeadersOnceThenAnswersFromMemory() throws Exception {
        // The interceptor runs alone on a fresh client, outside the app's own client.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new MemoryCacheInterceptor()).build();
        Request init = new Request.Builder().url(GazetaApp.config.domain + "app/v2/init").build();
        String first = client.newCall(init).execute().body().string();
        assertTrue(first.contains("sections"));
        // The three calls return the same body.
        assertEquals(first, client.newCall(init).execute().body().string());
        assertEquals(first, client.newCall(init).execute().body().string());
        // Only the first call reaches the server, carrying the deviceplatform header, and the
        // empty wait that follows shows the other two were answered from memory.
        RecordedRequest sent = server.server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("android", sent.getHeader("deviceplatform"));
        assertNull(server.server.takeRequest(100, TimeUnit.MILLISECONDS));
    }

    private static void idle() {
        // Runs 100 ms of main-looper time, so posted and delayed tasks due in that span execute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Fragment fragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView rows(MainActivity main) {
        Fragment f = fragment(main);
        // Null while no fragment is shown or its view is not yet created, so wait conditions can
        // test for null first.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }
}
