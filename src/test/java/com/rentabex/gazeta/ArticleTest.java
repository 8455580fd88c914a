/*
 * Robolectric tests of the article screens, driven from the main feed against the stub server
 * started by AppTestBase. Static helpers do the shared steps: open taps the feed row with a given
 * id, shown waits until the container holds a loaded article page, row scrolls a list until a
 * position is bound, and started and sent read the next started activity intent. Each test starts
 * with startMain and then opens an article, except the video and link-rule tests, which start
 * screens or call utilities directly. Because the article page's ad slot keeps the banner it
 * showed, the banner cache is cleared after each test.
 */
package com.rentabex.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.rentabex.gazeta.commons.ApiPreferences;
import com.rentabex.gazeta.components.adv.BannerCache;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.services.MaterialService;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.PageHtmlFragment;
import com.rentabex.gazeta.ui.ProfileActivity;
import com.rentabex.gazeta.ui.SearchActivity;
import com.rentabex.gazeta.ui.VideoActivity;
import com.rentabex.gazeta.ui.VideoYouTubeActivity;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.views.adapters.ListFragmentAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The article screens: page, html mode, menu, comments, share buttons, video and the article CSS. */
public class ArticleTest extends AppTestBase {
    /**
     * Title and announce text of article 1 as the stub server serves it; the share and row tests
     * expect them word for word.
     */
    static final String BUDGET = "Parliament passes the new budget law";
    static final String ANNOUNCE = "Deputies approved spending for the next year in a final reading.";

    @After
    public void forgetBanner() {
        BannerCache.getInstance().lastBannerShow = null; // the article page's ad slot keeps the banner it showed
        BannerCache.getInstance().imageCache.evictAll();
    }

    /** Taps the feed row of the article with that id; its screen once the API's answer is in. */
    static Fragment open(MainActivity main, int id) {
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // More than five rows means the feed API's answer has been applied; before that the
        // adapter is empty or holds too few items.
        waitFor(() -> feed.getAdapter().getItemCount() > 5);
        ListFragmentAdapter<?> adapter = (ListFragmentAdapter<?>) feed.getAdapter();
        int position = 0;
        while (((NewsList.News) adapter.getItem(position)).id != id) position++;
        row(feed, position).performClick();
        return shown(main);
    }

    static Fragment shown(MainActivity main) {
        Fragment[] page = new Fragment[1];
        // Because && binds tighter than ||, an html-mode page counts as shown at once, while a
        // PageFragment must be resumed, have a title and show more than three list rows; page[0]
        // is assigned in the first operand, so the later operands read the same fragment.
        waitFor(() -> (page[0] = main.getSupportFragmentManager().findFragmentById(R.id.container)) instanceof PageHtmlFragment
                || page[0] instanceof PageFragment && page[0].isResumed() && ((PageFragment) page[0]).getNews().title != null
                && list(page[0]).getAdapter().getItemCount() > 3);
        return page[0];
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    static View row(RecyclerView list, int position) {
        // A far position has no view holder until a layout pass after the scroll, hence the wait
        // before the holder is read.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String str(int id, Object... args) {
        // getString formats the resource with the arguments, as the screens do for author and
        // photo lines.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static String domain() {
        return GazetaApp.config.domain;
    }

    static Menu menu(Fragment page) {
        return ((Toolbar) page.getView().findViewById(R.id.toolbar)).getMenu();
    }

    static <T extends Activity> T start(Class<T> screen, String extra, String value) {
        // setup drives the new activity through create, start and resume, with one string extra in
        // its intent.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value)).setup().get();
    }

    static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each call checks the next screen that was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent sent(Activity activity) {
        // Sharing goes through a chooser; the intent it wraps under EXTRA_INTENT carries the
        // shared text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void article() throws Exception {
        MainActivity main = startMain();
        // The article list is laid out as announce, ad row, content, similar header, similar
        // items, and further down the other-news header at position 7.
        RecyclerView list = list(open(main, 1));
        View announce = row(list, 0);
        assertEquals(ANNOUNCE, text(announce, R.id.text));
        assertEquals("Politics, Economy", text(announce, R.id.category));
        assertEquals("20.05.2024 18:40", text(announce, R.id.date));
        // The cover image loads after the row is bound, so its drawable is polled.
        waitFor(() -> ((ImageView) announce.findViewById(R.id.cover)).getDrawable() != null);
        assertNotNull(row(list, 1).findViewById(R.id.banner));
        View content = row(list, 2);
        WebView web = content.findViewById(R.id.content);
        // The body is handed to the WebView through loadDataWithBaseURL, so the test reads the
        // HTML from that last call.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>The budget law passed by a wide margin on Monday.</p>"));
        assertEquals(str(R.string.news_text, "Dilnoza Umarova"), text(content, R.id.news_author));
        assertEquals(str(R.string.news_photo, "Rustam Aliev"), text(content, R.id.news_mediaauthor));
        assertEquals("5120", text(content, R.id.views));
        assertEquals(str(R.string.news_similar), text(row(list, 3), R.id.title));
        assertEquals("Central bank keeps its key rate unchanged", text(row(list, 4), R.id.name));
        assertEquals(str(R.string.news_other), text(row(list, 7), R.id.title));

        // links in the content: another site, a YouTube video, another video, one of the site's articles
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://example.org/budget-report");
        assertEquals(Uri.parse("https://example.org/budget-report"), shadowOf(main).getNextStartedActivity().getData());
        client.shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=M7lc1UVf-VE");
        assertEquals("M7lc1UVf-VE", started(main, VideoYouTubeActivity.class).getStringExtra("video_id"));
        client.shouldOverrideUrlLoading(web, domain() + "video/1.mp4");
        assertEquals(domain() + "video/1.mp4", started(main, VideoActivity.class).getStringExtra("iframe_src"));
        client.shouldOverrideUrlLoading(web, domain() + "articles/3/");
        PageFragment linked = (PageFragment) shown(main);
        // The site link articles/3/ replaced the page with article 3, found through shown rather
        // than open.
        assertEquals("Tax reform debate moves to the committee", linked.getNews().title);

        // a similar news opens; with the server failing, the snackbar tells
        RecyclerView linkedList = list(linked);
        // Position 4 is the first similar-news row, after announce, ad, content and the header.
        int similar = 4;
        String title = ((NewsList.News) ((ListFragmentAdapter<?>) linkedList.getAdapter()).getItem(similar)).title;
        row(linkedList, similar).performClick();
        assertEquals(title, ((PageFragment) shown(main)).getNews().title);
        // Back on the linked article, the stub server is shut down so that opening the same
        // similar news again fails.
        main.getSupportFragmentManager().popBackStackImmediate();
        server.shutdown();
        row(list(shown(main)), similar).performClick();
        // The snackbar is attached to the window, not to the page, so it is looked up from the
        // decor view.
        waitFor(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(str(R.string.no_connection_error), text(main.getWindow().getDecorView(), R.id.snackbar_text));
    }

    @Test
    public void htmlMode() {
        MainActivity main = startMain();
        Fragment page = open(main, 5);
        assertTrue(page instanceof PageHtmlFragment);
        WebView web = page.getView().findViewById(R.id.web_view);
        // In html mode the page is loaded only after the API answer, so the load is polled.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>How the old city is changing</h1>"));
        // a tapped link loads in the page itself
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, domain() + "articles/3/"));
    }

    @Test
    public void menu() {
        MainActivity main = startMain();
        Fragment page = open(main, 1);
        // The article's public link is the domain followed by articles/<id>/.
        String link = domain() + "articles/1/";
        Menu menu = menu(page);
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        menu.performIdentifierAction(R.id.action_share, 0);
        // The shared text is the title, a newline and the link.
        assertEquals(BUDGET + "\n" + link, sent(main).getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.action_browser, 0);
        assertEquals(Uri.parse(link), shadowOf(main).getNextStartedActivity().getData());
        menu.performIdentifierAction(R.id.action_clipboard, 0);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The confirmation toast uses a custom view, so its text is read from R.id.message.
        assertEquals(str(R.string.action_clipboard_desc), text(ShadowToast.getLatestToast().getView(), R.id.message));
        menu.performIdentifierAction(R.id.action_search_open, 0);
        started(main, SearchActivity.class);
    }

    /** The view of the comments sheet the page shows. */
    static View sheet(Fragment page) {
        View[] sheet = new View[1];
        // The sheet is a child fragment of the page; the wait needs exactly one child fragment and
        // its view to exist.
        waitFor(() -> page.getChildFragmentManager().getFragments().size() == 1
                && (sheet[0] = page.getChildFragmentManager().getFragments().get(0).getView()) != null);
        return sheet[0];
    }

    @Test
    public void comments() {
        MainActivity main = startMain();
        Fragment page = open(main, 1);
        menu(page).performIdentifierAction(R.id.action_comment, 0);
        View sheet = sheet(page);
        RecyclerView comments = sheet.findViewById(R.id.recyclerView);
        assertEquals("Aziz", text(row(comments, 0), R.id.name));
        assertEquals("What about the regions?", text(row(comments, 1), R.id.text));

        // Signing in before sending makes the comment go to the API instead of opening the profile
        // screen.
        GazetaApp.saveAuth("Anna Karimova", "user-token-anna");
        EditText input = sheet.findViewById(R.id.comment_input);
        input.setText("Clear and useful");
        sheet.findViewById(R.id.comment_send).performClick();
        // Two comments came from the server, so a third row means the posted comment was added.
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        View added = row(comments, 2);
        assertEquals("Anna Karimova", text(added, R.id.name)); // the name the API gave the token
        assertEquals("Clear and useful", text(added, R.id.text));
        assertEquals("", input.getText().toString());

        // Once signed out, sending opens the profile screen for a result instead of posting.
        GazetaApp.removeAuth();
        input.setText("Signed out");
        sheet.findViewById(R.id.comment_send).performClick();
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Returning RESULT_OK from the profile screen is expected to leave the comment input
        // empty.
        shadowOf(main).receiveResult(profile, Activity.RESULT_OK, new Intent());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void shareButtons() {
        MainActivity main = startMain();
        Fragment page = open(main, 1);
        View content = row(list(page), 2);
        content.findViewById(R.id.facebook_button).performClick();
        // The first share button goes through a chooser with the title as subject and the announce
        // plus link as text.
        Intent facebook = sent(main);
        assertEquals(BUDGET, facebook.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(ANNOUNCE + "\n" + domain() + "articles/1/", facebook.getStringExtra(Intent.EXTRA_TEXT));
        content.findViewById(R.id.twitter_button).performClick();
        // The second share button starts its intent directly, with the title as text and the cover
        // image URL as stream.
        Intent tweet = shadowOf(main).getNextStartedActivity();
        assertEquals(BUDGET, tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(domain() + "images/1.png"), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        content.findViewById(R.id.comment_button).performClick();
        // The comment button opens the same sheet, still holding the two server comments.
        assertEquals(2, ((RecyclerView) sheet(page).findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void video() {
        WebView web = start(VideoActivity.class, "iframe_src", "https://player.example/embed/7?a=1&b=2").findViewById(R.id.web_view);
        // The iframe source is HTML-escaped in the page, so & in the query becomes &amp;.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"https://player.example/embed/7?a=1&amp;b=2\""));

        VideoActivity moverPlayer = start(VideoActivity.class, "iframe_src", domain() + "mover.uz/video/1");
        WebView moverWeb = moverPlayer.findViewById(R.id.web_view);
        // This source lies on the stub domain, so the player page is fetched first and the load is
        // polled.
        waitFor(() -> shadowOf(moverWeb).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(moverWeb).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("?embed=1&autostart=true"));
        assertTrue(page.contains("Uppod({auto: \"play\",m:\"video\""));
        assertTrue(page.contains("this.player.play(); document.getElementById(\"video_place\")"));
        // (?s) lets . cross line breaks, so the whole page is replaced by the quoted file value;
        // if no file:"..." is present, the page comes back unchanged.
        String file = page.replaceAll("(?s).*file:\"([^\"]+)\".*", "$1");
        // Reporting that file as a loaded resource makes the screen hand the video to its
        // VideoView and start it.
        shadowOf(moverWeb).getWebViewClient().onLoadResource(moverWeb, file);
        VideoView videoView = moverPlayer.findViewById(R.id.video_view);
        assertEquals(domain() + "video/1.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());

        VideoYouTubeActivity youTube = start(VideoYouTubeActivity.class, "video_id", "M7lc1UVf-VE");
        YouTubePlayerView youTubeView = youTube.findViewById(R.id.youtube_view);
        // The player view's first child shows the video id the screen was started with.
        assertEquals("M7lc1UVf-VE", ((TextView) youTubeView.getChildAt(0)).getText().toString());
        youTubeView.initialize("", youTube); // a player that refuses to start shows its error
        assertEquals("Player error: DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkRules() {
        // The domain is set by hand so the rules are checked against a fixed host rather than the
        // stub server's address.
        GazetaApp.config.domain = "https://www.newsapp.example/";
        assertTrue(AndroidUtilities.isGazeta("https://www.newsapp.example/articles/3/"));
        assertTrue(AndroidUtilities.isGazeta("http://www.newsapp.example/articles/3/")); // old links of the site
        // The host must match the domain itself: a longer host, or the domain inside a query, does
        // not count.
        assertFalse(AndroidUtilities.isGazeta("https://www.newsapp.example.org/articles/3/"));
        assertFalse(AndroidUtilities.isGazeta("https://example.org/?u=https://www.newsapp.example/"));
        // The domain is stripped and the query and fragment dropped, leaving the site path.
        assertEquals("articles/3/", AndroidUtilities.getGazetaPath("https://www.newsapp.example/articles/3/?utm=app#comments"));
        String[] youtube = {"https://www.youtube.com/watch?v=M7lc1UVf-VE&t=30s", "https://youtu.be/M7lc1UVf-VE?t=30",
                "https://m.youtube.com/watch?feature=share&v=M7lc1UVf-VE", "https://www.youtube.com/embed/M7lc1UVf-VE?rel=0",
                "https://www.youtube.com/shorts/M7lc1UVf-VE", "https://youtube.com/watch?v=M7lc1UVf-VE"};
        // Every form listed must give the same id; the link is the assert message, so a failure
        // names the form.
        for (String link : youtube) assertEquals(link, "M7lc1UVf-VE", AndroidUtilities.getYouTubeVideoId(link));
        assertNull(AndroidUtilities.getYouTubeVideoId("https://example.org/?u=https://youtu.be/M7lc1UVf-VE"));
    }

    @Test
    public void articleStyle() {
        MainActivity main = startMain();
        Intent service;
        // Started services are consumed in order until the MaterialService start is found.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(MaterialService.class.getName()));
        // handleIntent runs the service's work on the test thread, so the CSS is stored before it
        // is read.
        Robolectric.buildIntentService(MaterialService.class, service).create().handleIntent();
        String css = new ApiPreferences(main).getMaterialCss();
        assertTrue(css.startsWith("body{font-family:sans-serif;"));
        WebView web = row(list(open(main, 1)), 2).findViewById(R.id.content);
        // The stored CSS goes in a style tag placed right before the article body in the content
        // WebView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<style>" + css + "</style><p>The budget law"));
    }
}
