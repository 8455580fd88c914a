/*
 * Shows one section's news as a grid that pages in more rows on scroll and reloads on swipe.
 * onCreate reads the arguments and builds the list and adapter. The presenter, injected once in
 * onActivityCreated, drives loading through the ListView callbacks, chiefly clearList, the footer
 * calls and bindResult. onViewCreated builds a grid whose column count depends on orientation and
 * tablet size, plus an EndlessScrollListener that forwards paging to the presenter. onResume binds
 * and loads, and onRefresh resets the presenter before loading again.
 */
package com.rentabex.gazeta.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentabex.gazeta.R;
import com.rentabex.gazeta.commons.EndlessScrollListener;
import com.rentabex.gazeta.di.components.AppComponent;
import com.rentabex.gazeta.presenters.ListPresenterImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;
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

/**
 * News feed of one section (args "id", "code", "title"; code "" is the main feed).
 */
public class ListFragment extends BaseFragment implements ListView<NewsList>,
        SwipeRefreshLayout.OnRefreshListener, ListAdapter.CallBack, AppBarLayout.OnOffsetChangedListener {

    @Inject
    OkHttpClient mOkHttpClient;

    @Inject
    ListPresenterImpl listPresenter;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * View references for the inflated layout; set in onViewCreated and unbound in onDestroy.
     */
    NewsHolder holder;
    ListFragmentAdapter<NewsList.News> adapter;
    /**
     * The rows handed to the adapter in onCreate. bindResult appends to it and clearList empties
     * it, and each then calls notifyDataSetChanged.
     */
    List<NewsList.News> list;
    /**
     * Made afresh in every onViewCreated because it holds that view's layout manager; clearList
     * resets it.
     */
    EndlessScrollListener mEndlessScrollListener;

    /**
     * mId picks the drawer item, mTitle sets the toolbar title and mCode is returned by getCode.
     */
    int mId;
    String mCode;
    String mTitle;

    /**
     * The bundle must hold "id", "code" and "title"; onCreate reads it without a null check.
     */
    public static ListFragment newInstance(Bundle data) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built once per fragment instance, not per view, so the rows
        // survive a view being recreated.
        list = new ArrayList<>();
        adapter = new ListFragmentAdapter<>(list);

        Bundle bundle = getArguments();
        // A missing "id" reads as 0, and a missing code or title reads as null.
        mId = bundle.getInt("id");
        mCode = bundle.getString("code");
        mTitle = bundle.getString("title");
    }

    @Override
    public String getCode() {
        return mCode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection and init run only while listPresenter is null, so a view recreated for the
        // same instance does not inject again.
        if (listPresenter == null) {
            AppComponent component = getComponent(AppComponent.class);
            component.inject(this);
            listPresenter.init(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is the BaseFragment field that onViewCreated builds the holder from.
        rootView = inflater.inflate(R.layout.fragment_list_search, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        holder = new NewsHolder(rootView);

        // This layout's toolbar becomes the activity's toolbar, then the drawer item for mId is
        // highlighted and the title set.
        baseActivityNavigation.setToolbar(holder.toolbar);
        baseActivityNavigation.setNavigation(holder.toolbar);
        baseActivityNavigation.selectNavigationItem(mId);
        baseActivityNavigation.setToolbarTitle(mTitle);
        baseActivityNavigation.setStatusBarColor(AndroidUtilities.getColor(R.color.colorAccent));

        // Clears any spinner left from an earlier view before the listener is attached.
        holder.refreshLayout.setRefreshing(false);
        holder.refreshLayout.setOnRefreshListener(this);

        // Example: a phone in either orientation gets 1 column, a tablet in portrait 2 and a
        // tablet in landscape 3.
        int spanCount = 1;
        if (AndroidUtilities.isPortrait()) {
            if (ViewUtils.isTablet()) {
                spanCount = 2;
            }
        } else if (ViewUtils.isTablet())
            spanCount = 3;

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        // A final copy is needed because the anonymous SpanSizeLookup captures it.
        final int finalSpanCount = spanCount;
        // the footer and the banner take the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The view type is looked up per position, so a footer or banner added later still
                // spans the whole row.
                int type = adapter.getItemViewType(position);
                return type == ListAdapter.VIEW_FOOTER || type == ListAdapter.VIEW_ADV_BANNER ? finalSpanCount : 1;
            }
        });

        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        // Several columns get 10dp spacing between cells; a single column gets dividers inset 10dp
        // left and right.
        if (spanCount > 1) {
            holder.recyclerView.addItemDecoration(new SpacesItemDecoration(ViewUtil.dpToPx(10)));
        } else {
            holder.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL).setLeftRightSpace(ViewUtil.dpToPx(10)));
        }

        mEndlessScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int limit, int totalItemsCount) {
                // The page, limit and item count from the scroll listener go to the presenter
                // unchanged.
                listPresenter.onLoadMore(page, limit, totalItemsCount);
            }
        };
        holder.recyclerView.addOnScrollListener(mEndlessScrollListener);

        // onDestroy clears this callback again.
        adapter.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before the early return, so onPause always has one to remove.
        holder.appBarLayout.addOnOffsetChangedListener(this);
        // back from an article: the rows are still there, nothing to load
        if (listPresenter.getOffset() < adapter.getScrolledElements()) {
            return;
        }
        // Reached on the first resume and whenever the presenter's offset has caught up with what
        // the adapter has scrolled.
        listPresenter.bind(this);
        listPresenter.load(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        holder.appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // pull to refresh only while the toolbar is fully shown
        holder.refreshLayout.setEnabled(verticalOffset == 0);
    }

    @Override
    public void onItemSelected(int position) {
        // Opens the tapped row's News through BaseFragment.present.
        present(adapter.getItem(position));
    }

    @Override
    public void clearList() {
        // the footer goes first, or the next removeFooter() would remove from an empty list
        adapter.removeFooter();
        list.clear();
        adapter.notifyDataSetChanged();
        // The listener is reset only after the list is emptied, so its paging count starts again
        // from zero rows.
        mEndlessScrollListener.reset();
    }

    @Override
    public int listCount() {
        // Counts only the news rows in list; the footer lives in the adapter, not in list.
        return list.size();
    }

    @Override
    public void addFooter() {
        // inflateFrom passes no parent, so the footer's root layout params from the XML are not
        // applied.
        View footer = AndroidUtilities.inflateFrom(getActivity(), R.layout.fragment_list_progress);
        adapter.addFooter(footer);
    }

    @Override
    public void removeFooter() {
        adapter.removeFooter();
    }

    @Override
    public void bindResult(NewsList data) {
        for (NewsList.News item : data.data.news) {
            // On tablets every item uses the media image as its thumbnail and is forced to
            // "MEDIUM".
            if (ViewUtils.isTablet()) {
                item.thumbPath = item.mediaPath;
                item.priority = "MEDIUM";
            }
            // Example: on a phone priority "HIGH" gives VIEW_BIG, while "LOW" or null gives
            // VIEW_ITEM. On a tablet every item ends up as VIEW_ITEM.
            item.adapterType = "HIGH".equals(item.priority) ? ListAdapter.VIEW_BIG : ListAdapter.VIEW_ITEM;
            list.add(item);
        }
        // One notify for the whole page; rows are only appended, never replaced.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once instead of waiting for the load.
        holder.refreshLayout.setRefreshing(false);
        // Order: unbind, let the presenter reset, init it with this view again, then the same bind
        // and load pair that onResume uses.
        listPresenter.unbind();
        listPresenter.onRefresh();
        listPresenter.init(this);
        listPresenter.bind(this);
        listPresenter.load(true);
    }

    @Override
    public void showPreloader() {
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
    public void hideError() {
        ViewUtil.hide(holder.error_container);
    }

    @Override
    public void showSnackError() {
        snack(getString(R.string.no_connection_error), null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after release, so a second pass cannot call onDestroy on the presenter again.
        if (listPresenter != null) {
            listPresenter.onDestroy();
            listPresenter = null;
        }
        if (holder != null) {
            holder.unbind();
        }
        // The callback is cleared before the adapter is destroyed, so the adapter no longer refers
        // to this fragment.
        adapter.setCallback(null);
        adapter.destroy();
    }
}
