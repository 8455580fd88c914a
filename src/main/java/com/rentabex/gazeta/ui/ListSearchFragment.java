/*
 * Shows news search results in a RecyclerView and lets the user run new searches from the toolbar
 * search action. The initial query comes from the fragment arguments; on the first
 * onActivityCreated the fragment injects a ListPresenterSearchImpl, gives it the query and
 * registers itself as the ListView. The presenter then drives the screen through clearList,
 * bindResult, the footer calls and the preloader and error calls. Submitting a query of three or
 * more characters, pulling to refresh, or resuming resets and reloads the presenter, and
 * EndlessScrollListener asks it for further pages while the user scrolls. The list field is shared
 * with ListFragmentAdapter, so it is always changed in place and the adapter is then notified.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.commons.EndlessScrollListener;
import com.rentabex.gazeta.components.customtabs.CustomTabActivityHelper;
import com.rentabex.gazeta.di.components.AppComponent;
import com.rentabex.gazeta.presenters.ListPresenterSearchImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.retrofit.models.NewsListSearch;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.ViewUtil;
import com.rentabex.gazeta.utils.ViewUtils;
import com.rentabex.gazeta.views.ListView;
import com.rentabex.gazeta.views.adapters.ListAdapter;
import com.rentabex.gazeta.views.adapters.ListFragmentAdapter;
import com.rentabex.gazeta.views.decorators.DividerItemDecoration;
import com.rentabex.gazeta.views.decorators.SpacesItemDecoration;
import com.rentabex.gazeta.views.holders.NewsHolder;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class ListSearchFragment extends BaseFragment implements ListView<NewsListSearch>,
        SwipeRefreshLayout.OnRefreshListener, ListAdapter.CallBack, AppBarLayout.OnOffsetChangedListener {

    /**
     * Read from the "query" argument in onCreateView and handed to the presenter either there or
     * at injection time in onActivityCreated.
     */
    String mQuery;
    CustomTabActivityHelper mCustomTabActivityHelper;
    @Inject
    OkHttpClient mOkHttpClient;
    NewsHolder holder;

    ListFragmentAdapter adapter;

    /**
     * The same instance is passed to the adapter in onCreate, so it must be mutated and never
     * reassigned, or the adapter would keep showing the old list.
     */
    List<NewsList.News> list;
    int listCounter = 0;
    EndlessScrollListener mEndlessScrollListener;

    @Inject
    ListPresenterSearchImpl listPresenter;

    @Inject
    SharedPreferences sharedPreferences;


    MenuItem mSearchbar;
    SearchView searchView;

    boolean mIsSearch = false;

    /**
     * With null data no arguments are set, so onCreateView leaves mQuery null and mIsSearch false.
     */
    public static ListSearchFragment newInstance(Bundle data) {
        ListSearchFragment fragment = new ListSearchFragment();
        if (data != null)
            fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, so the list and adapter outlive view
        // destruction and are attached to each new RecyclerView in onViewCreated.
        list = new ArrayList<>();

        adapter = new ListFragmentAdapter<>(list);
    }


    @Override
    public String getCode() {
        return "search";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        enableOptionButton(R.id.action_search_go, menu);
        // All search setup sits in one try block: an exception at any step skips the remaining
        // steps and is swallowed, so the menu still appears without the missing listeners.
        try {
            mSearchbar = menu.findItem(R.id.action_search_go);
            searchView = (SearchView) MenuItemCompat.getActionView(mSearchbar);
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(Color.parseColor("#b7b7b7"));
            searchEditText.setTextColor(Color.parseColor("#8b8b8b"));
            // Expanding at once opens the search field as soon as the screen shows.
            mSearchbar.expandActionView();
            MenuItemCompat.setOnActionExpandListener(mSearchbar,
                    new MenuItemCompat.OnActionExpandListener() {

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true;
                        }

                    });
            
            // Clears the text without submitting it, so no search starts here.
            searchView.setQuery("", false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Needs at least three characters: "ab" is ignored, while "abc" sends the
                    // analytics event, stores the query and reloads through onRefresh. Returning
                    // true in both cases marks the submit as handled, so SearchView runs no
                    // default action.
                    if (query != null && query.length() > 2 && (listPresenter != null)) {
                        GazetaApp.sendAnalytics(getString(R.string.ga_search) + " - " + query);
                        listPresenter.setQueryParam(query);
                        onRefresh();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves text changes to SearchView, so typing alone never
                    // starts a load.
                    return false;
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs only while the presenter is null, which is the first call or a call after
        // onDestroy cleared it. onCreateView has already run, so mQuery holds the argument value.
        if (listPresenter == null) {
            AppComponent component = getComponent(AppComponent.class);
            component.inject(this);
            listPresenter.setQueryParam(mQuery);
            listPresenter.init(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mQuery = bundle.getString("query", null);
            mIsSearch = bundle.getBoolean("search", false);
        }

        // When the view is recreated the presenter already exists, so the query is refreshed here
        // instead of in onActivityCreated.
        if (listPresenter != null)
            listPresenter.setQueryParam(mQuery);

        rootView =  inflater.inflate(R.layout.fragment_list_search, container, false);

        return rootView;
    }

    @Override
    public void clearList() {
        // Called by the presenter before a fresh load: it resets paging in the scroll listener
        // too, so it needs onViewCreated to have created mEndlessScrollListener.
        listCounter = 0;
        adapter.removeFooter();
        list.clear();
        adapter.notifyDataSetChanged();
        mEndlessScrollListener.reset();
    }

    @Override
    public int listCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void addFooter() {
        // The progress footer takes a full row through the span lookup set up in onViewCreated.
        View footer = AndroidUtilities.inflateFrom(getActivity(), R.layout.fragment_list_progress);
        adapter.addFooter(footer);
    }

    @Override
    public void removeFooter() {
        adapter.removeFooter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper is created in onViewCreated, so it is still null for any onStart that comes
        // before the first view.
        if (isAdded() && mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.bindCustomTabsService(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.unbindCustomTabsService(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The holder looks up its views inside rootView, which onCreateView inflated.
        holder = new NewsHolder(rootView);
        AndroidUtilities.softInputHandlerAttach(rootView);
        mCustomTabActivityHelper = new CustomTabActivityHelper();

        baseActivityNavigation.setToolbar(holder.toolbar);
        baseActivityNavigation.setNavigation(holder.toolbar);
        baseActivityNavigation.selectNavigationItem(-10);
        baseActivityNavigation.setStatusBarColor(AndroidUtilities.getColor(R.color.colorAccent));

        holder.refreshLayout.setRefreshing(false);
        holder.refreshLayout.setOnRefreshListener(this);

        int columnCount = 1;

        // Starts with one column; the real span count is set below once the orientation and device
        // type are known.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);

        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();

        mEndlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int limit, int totalItemsCount) {
                // Scroll paging goes to the presenter; it only fires on scroll, which happens
                // after injection has set listPresenter.
                listPresenter.onLoadMore(page, limit, totalItemsCount);
            }
        };
        holder.recyclerView.removeOnScrollListener(mEndlessScrollListener);
        holder.recyclerView.addOnScrollListener(mEndlessScrollListener);


        // Worked cases: phone in either orientation gives 1, tablet in portrait gives 2, tablet in
        // landscape gives 3.
        int spanCount = 1;
        if (AndroidUtilities.isPortrait()) {
            if (ViewUtils.isTablet()) {
                spanCount = 2;
            }
        } else if (ViewUtils.isTablet())
            spanCount = 3;
        // Grids get uniform 10dp spacing, while a single column gets dividers inset 10dp on the
        // left and right.
        if (spanCount > 1) {
            holder.recyclerView.addItemDecoration(new SpacesItemDecoration(ViewUtil.dpToPx(10)));
        } else {
            holder.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL).setLeftRightSpace(ViewUtil.dpToPx(10)));
        }
        layoutManager.setSpanCount(spanCount);
        // An effectively final copy is needed for use inside the anonymous lookup.
        int finalSpanCount = spanCount;
        // the footer and the banner take the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 spans, a footer or banner at any position returns 3 and fills its row,
                // while each news card returns 1 and takes one cell.
                switch (adapter.getItemViewType(position)) {
                    case ListAdapter.VIEW_FOOTER:
                        return finalSpanCount;
                    case ListAdapter.VIEW_ADV_BANNER:
                        return finalSpanCount;
                    default:
                        return 1;
                }
            }
        });
        adapter.setCallback(this);
    }

    @Override
    public void onItemSelected(int position) {

        // A null item is ignored; any other item is cast to NewsList.News and passed under
        // "serializable" to navigation item 0.
        Object object = adapter.getItem(position);
        if (object == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable", (NewsList.News) object);
        baseActivityNavigation.setNavigationItem(0, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (holder.appBarLayout != null)
            holder.appBarLayout.addOnOffsetChangedListener(this);
        if (listPresenter != null) {
            if (holder.recyclerView != null) {
                // If the presenter's offset is below the adapter's scrolled count the method
                // returns without binding or loading, keeping the current list: offset 20 with 30
                // scrolled skips, offset 30 with 30 scrolled reloads. The cast needs the
                // RecyclerView's adapter to be a ListAdapter.
                int startFrom = ((ListAdapter) holder.recyclerView.getAdapter()).getScrolledElements();
                if (listPresenter.getOffset() < startFrom) {
                    return;
                }
            }
            this.listPresenter.bind(this);
            this.listPresenter.load(true);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (holder.appBarLayout != null)
            holder.appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward swipe on a collapsed bar expands the bar first.
        if (holder.refreshLayout != null)
            holder.refreshLayout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void bindResult(NewsListSearch data) {
        // Results that arrive before onViewCreated has built the holder are dropped.
        if (holder == null)
            return;
        // Items are appended, so successive pages pile up until clearList empties the list.
        for (NewsList.News item : data.data) {
            // On tablets every item shows its media path as the thumbnail and is forced to
            // "MEDIUM", so it never becomes a big card. On phones only "HIGH" gives VIEW_BIG; any
            // other value, null included, gives VIEW_ITEM.
            if (ViewUtils.isTablet()) {
                item.thumbPath = item.mediaPath;
                item.priority = "MEDIUM";
            }
            if ("HIGH".equals(item.priority)) {
                item.adapterType = ListAdapter.VIEW_BIG;
                list.add(item);
            } else {
                item.adapterType = ListAdapter.VIEW_ITEM;
                list.add(item);
            }


        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once.
        if (holder != null && holder.refreshLayout != null)
            holder.refreshLayout.setRefreshing(false);
        if (listPresenter != null) {
            // The presenter is unbound from the old view, reset, initialised and bound again to
            // this fragment, then forced to load. Nothing happens while it is null, that is before
            // injection or after onDestroy.
            listPresenter.unbind();
            listPresenter.onRefresh();
            listPresenter.init(this);
            listPresenter.bind(this);
            listPresenter.load(true);
        }
    }

    @Override
    public void showPreloader() {
        // These view callbacks read holder and therefore assume onViewCreated has run.
        ViewUtil.show(holder.progressBar);
    }

    @Override
    public void hidePreloader() {
        ViewUtil.hide(holder.progressBar);
    }

    @Override
    public void showError() {
        ViewUtil.show(holder.error_container);

    }

    @Override
    public void showSnackError() {
        snack(getString(R.string.no_connection_error), null, null);
    }

    @Override
    public void hideError() {
        ViewUtil.hide(holder.error_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying and clearing the presenter means a later onActivityCreated would inject a new
        // one.
        if (listPresenter != null) {
            listPresenter.onDestroy();
            listPresenter = null;
        }
        if (holder != null) {
            holder.unbind();

        }
        if (adapter != null) {
            // Clearing every listener leaves the adapter holding no reference back to this
            // fragment.
            adapter.setCallback(null);
            adapter.setWebViewListener(null);
            adapter.setPhotoViewListener(null);
            adapter.setShareViewListener(null);
            adapter.setBannerViewListener(null);
            adapter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the soft-input handler attached in onViewCreated, while rootView still exists.
        AndroidUtilities.softInputHandlerDetach(rootView);
        super.onDestroyView();
    }
}
