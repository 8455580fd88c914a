/*
 * Search is tested from the MainActivity menus that open it to SearchActivity, where queries go
 * through the SearchView action in the toolbar. The tests cover the results list with its row
 * types, paging, refresh, the error view when the server is down, and tapping a result. submit
 * sets the query with submit set to true, as pressing enter would. searches drains the server's
 * recorded requests and keeps the query strings of /search requests, so each call returns only
 * requests made since the previous call. openSearch and menuItem poll until the toolbar menu is
 * inflated, because it appears asynchronously.
 */
package com.rentabex.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.ui.ListSearchFragment;
import com.rentabex.gazeta.ui.MainActivity;
import com.rentabex.gazeta.ui.PageFragment;
import com.rentabex.gazeta.ui.SearchActivity;
import com.rentabex.gazeta.views.adapters.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public class SearchTest extends AppTestBase {

    @Test
    public void searchOpensFromTheArticleMenuExpanded() {
        MainActivity main = startMain();
        // A News holding only an id is passed under "serializable", and setNavigationItem(0, args)
        // opens it as an article page.
        NewsList.News news = new NewsList.News();
        news.id = 3;
        Bundle args = new Bundle();
        args.putSerializable("serializable", news);
        main.setNavigationItem(0, args);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PageFragment);
        // The menu is rebuilt so that it reflects the article page now in the container.
        main.invalidateOptionsMenu();
        MenuItem open = menuItem(main.getToolbar(), R.id.action_search_open);
        assertTrue(open.isVisible());
        // The menu selection is dispatched directly, as a tap would.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, open);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        MenuItem go = menuItem(search.getToolbar(), R.id.action_search_go);
        // SearchActivity opens with its search action already expanded in the toolbar.
        assertTrue(go.isActionViewExpanded());
        assertTrue(search.getToolbar().hasExpandedActionView());
    }

    @Test
    public void theFeedsSearchItemOpensSearch() {
        MainActivity main = startMain();
        MenuItem open = menuItem(main.getToolbar(), R.id.action_search_open);
        assertTrue(open.isVisible());
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, open);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        // The feed's search item sends ACTION_SEARCH with an empty query.
        assertEquals("", intent.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void aQueryOfMoreThanTwoCharactersShowsTheMatches() {
        SearchActivity search = openSearch();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        // A query of two characters sends no request, and the adapter stays empty.
        submit(search, "ab");
        waitFor(() -> true);
        assertEquals(0, rows.getAdapter().getItemCount());

        submit(search, "TAX");
        // "TAX" matches a single article.
        waitFor(() -> rows.getChildCount() == 1);
        // The query goes out as typed, with skip=0 for the first page.
        assertEquals("skip=0&q=TAX", searches().get(0)); // the first request: none for "ab"
        assertEquals("Tax reform debate moves to the committee",
                ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());

        submit(search, "the");
        // "the" fills a full first page of 10 rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // HIGH items (ids 1, 2 and 4 here) get a big row, the others a plain one
        ListAdapter<?> adapter = (ListAdapter<?>) rows.getAdapter();
        // Item 0 is id 1, a big row. Item 2 is id 3, a plain one.
        assertEquals(1, ((NewsList.News) adapter.getItem(0)).id);
        assertEquals(ListAdapter.VIEW_BIG, rows.getAdapter().getItemViewType(0));
        assertEquals(3, ((NewsList.News) adapter.getItem(2)).id);
        assertEquals(ListAdapter.VIEW_ITEM, rows.getAdapter().getItemViewType(2));
    }

    @Test
    public void aSearchOpenedWithAQueryLoadsItsMatches() {
        SearchActivity search = openSearch();
        Bundle args = new Bundle();
        args.putString("query", "tax");
        // The query argument loads results without the SearchView. The tag "search" is also how
        // the paging test finds the list fragment.
        search.replaceFragment(ListSearchFragment.newInstance(args), false, "search");
        waitFor(() -> searches().contains("skip=0&q=tax"));
    }

    @Test
    public void scrollingLoadsTheNextPageAndRefreshStartsAgain() {
        SearchActivity search = openSearch();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        submit(search, "the");
        waitFor(() -> rows.getChildCount() > 0);
        // Drains the first-page request, so the next get(0) is the second page's request.
        searches();
        // Scrolling far past the end reaches the last row and starts the next page.
        rows.scrollBy(0, 100000);
        // 10 rows plus a second page of 8 make 18.
        waitFor(() -> rows.getAdapter().getItemCount() == 18);
        // The skip value equals the number of rows already loaded.
        assertEquals("skip=10&q=the", searches().get(0));

        // refresh while the next page is loading (its footer row shown)
        rows.scrollBy(0, 100000);
        // 19 is the 18 rows plus the footer row shown while the third page loads.
        assertEquals(19, rows.getAdapter().getItemCount());
        Fragment list = search.getSupportFragmentManager().findFragmentByTag("search");
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        waitFor(() -> searches().contains("skip=0&q=the"));
        // Refresh starts over from the first page of 10, dropping the rows loaded by scrolling.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aFailingServerShowsTheErrorViewAndSnackbar() throws Exception {
        SearchActivity search = openSearch();
        // The server is shut down before the query, so the request fails.
        server.shutdown();
        submit(search, "the");
        View error = search.findViewById(R.id.error_container);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The snackbar's text view exists only while it shows, so the test polls for it.
        waitFor(() -> search.findViewById(R.id.snackbar_text) != null);
        assertEquals(search.getString(R.string.no_connection_error),
                ((TextView) search.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void aTapOpensTheArticleAndCollapsingGoesBack() {
        SearchActivity search = openSearch();
        RecyclerView rows = search.findViewById(R.id.recyclerView);
        submit(search, "tax");
        // "tax" gives one row, the article with id 3.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PageFragment);
        Fragment page = search.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(3, ((NewsList.News) page.getArguments().getSerializable("serializable")).id);

        // Back pops the article page off the container.
        search.onBackPressed();
        waitFor(() -> search.getSupportFragmentManager().findFragmentById(R.id.container) != page);
        // Collapsing the search action finishes the activity.
        search.getToolbar().collapseActionView();
        assertTrue(search.isFinishing());
    }

    private SearchActivity openSearch() {
        // The same ACTION_SEARCH with an empty query that the feed's search item sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Returns only once the search action is in the menu.
        menuItem(search.getToolbar(), R.id.action_search_go);
        return search;
    }

    private static MenuItem menuItem(Toolbar toolbar, int id) {
        // The menu is filled after setup, so the test polls before looking up the item.
        waitFor(() -> toolbar.getMenu().findItem(id) != null);
        return toolbar.getMenu().findItem(id);
    }

    private static void submit(SearchActivity search, String query) {
        MenuItem go = menuItem(search.getToolbar(), R.id.action_search_go);
        ((SearchView) go.getActionView()).setQuery(query, true);
    }

    /** The search requests (their query strings) the server got since the last call. */
    private List<String> searches() {
        List<String> found = new ArrayList<>();
        try {
            RecordedRequest request;
            // A 0 ms timeout takes only requests already recorded and never blocks.
            while ((request = server.server.takeRequest(0, TimeUnit.MILLISECONDS)) != null) {
                HttpUrl url = request.getRequestUrl();
                // The query string is kept encoded as sent, for example "skip=0&q=TAX".
                if (url.encodedPath().endsWith("/search")) found.add(url.encodedQuery());
            }
        } catch (InterruptedException e) {
            // Wrapped as unchecked so callers inside waitFor lambdas need no throws clause.
            throw new RuntimeException(e);
        }
        return found;
    }
}
