/*
 * Shows one news article as a single-column list under a collapsing app bar that carries the title
 * and a blurred preview image. The article comes either from the fragment arguments, which are
 * rendered in onViewCreated, or from the presenter. The presenter is injected in
 * onActivityCreated, bound and asked to load in onResume, and then drives the view through
 * bindResult and the add* methods. Every row lives in the one `list` the adapter wraps, so each
 * change to it needs a notifyDataSetChanged. The menu actions, share buttons, comment sheet and
 * link handlers all act on the current `news` field, and onDestroy detaches every listener that
 * was registered earlier.
 */
package com.rentabex.gazeta.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.adv.Adv;
import com.rentabex.gazeta.components.adv.AdvBanner;
import com.rentabex.gazeta.components.adv.AdvUtil;
import com.rentabex.gazeta.components.adv.IAdv;
import com.rentabex.gazeta.components.customtabs.CustomTabActivityHelper;
import com.rentabex.gazeta.di.components.AppComponent;
import com.rentabex.gazeta.presenters.PagePresenterImpl;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.services.BannerBroadcast;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.utils.DateHelper;
import com.rentabex.gazeta.utils.ViewUtil;
import com.rentabex.gazeta.utils.WeakHandler;
import com.rentabex.gazeta.utils.WebViewUtil;
import com.rentabex.gazeta.views.PageView;
import com.rentabex.gazeta.views.adapters.ListAdapter;
import com.rentabex.gazeta.views.adapters.ListFragmentAdapter;
import com.rentabex.gazeta.views.animation.PreviewExpand;
import com.rentabex.gazeta.views.animation.RecyclerViewTransition;
import com.rentabex.gazeta.views.animation.TitleTransition;
import com.rentabex.gazeta.views.decorators.ItemsMargins;
import com.rentabex.gazeta.views.holders.PageNewsHolder;
import com.rentabex.gazeta.views.widgets.CommentsBottomSheetDialogFragment;
import com.rentabex.gazeta.views.widgets.CustomGridLayoutManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

@SuppressWarnings("UnusedParameters,unused")
public class PageFragment
        extends BaseFragment
        implements PageView<NewsList.News>,
        WebViewUtil.CallBack,
        BannerBroadcast.Receiver,
        ListAdapter.BannerViewListener,
        ListAdapter.CallBack,
        ListAdapter.ShareViewListener,
        RecyclerViewTransition.Listener
{

    /**
     * Used only to post the delayed progress-bar fade in onWebViewFinished.
     */
    WeakHandler mHandler;
    /**
     * Wraps the very `list` instance built in onCreate, so any add or clear on `list` shows up
     * only after the adapter is notified.
     */
    ListFragmentAdapter adapter;
    List<NewsList.News> list;
    /**
     * Started in onCreate, filled in onAdvSuccess, and cancelled in onDestroy.
     */
    IAdv<AdvBanner> advBanner;
    boolean titleAnimation = false;
    BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Created once per view in onViewCreated and reused by each showComments call.
     */
    CommentsBottomSheetDialogFragment bottomSheetDialogFragment;

    /**
     * This and the next two fields are set through getComponent(...).inject(this) in
     * onActivityCreated, not in the constructor.
     */
    @Inject
    OkHttpClient mOkHttpClient;

    @Inject
    PagePresenterImpl pagePresenter;

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Current article: taken from the "serializable" argument, replaced by each non-null
     * bindResult result, and read by every share, browser, clipboard and comment action.
     */
    NewsList.News news;
    /**
     * -10 is kept when there is no "id" argument, and it is passed to selectNavigationItem in
     * onViewCreated.
     */
    int mCategoryId = -10;

    /**
     * Null until onViewCreated, which is why the add* callbacks check it before touching any view.
     */
    PageNewsHolder holder;
    /**
     * True while a finger is down on the list, meaning any touch action except ACTION_UP.
     */
    boolean isScrolling;

    public static PageFragment newInstance(Bundle bundle) {
        PageFragment fragment = new PageFragment();
        // A null bundle leaves the arguments unset, so onCreateView keeps the -10 category and a
        // null article.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // These static flags are shared by all instances of the animation classes, and they are
        // reset here before this page builds its views.
        TitleTransition.isAnimated = false;
        PreviewExpand.isAnimated = false;

        // The list must exist before the adapter, because the adapter keeps this same reference.
        list = new ArrayList<>();
        adapter = new ListFragmentAdapter(list);

        mHandler = new WeakHandler();

        // The banner is started before any view exists, so its result may arrive before the list
        // holds the banner row; onAdvSuccess then simply refreshes the adapter.
        advBanner = new AdvBanner(this).start();
        adapter.setAdvBanner((AdvBanner) advBanner);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        enableOptionButton(R.id.action_share, menu);
        enableOptionButton(R.id.action_comment, menu);
        enableOptionButton(R.id.action_browser, menu);
        enableOptionButton(R.id.action_clipboard, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action except comments does nothing while `news` is null; each case then reaches
        // the base-class call, whose result is returned.
        switch (item.getItemId()) {

            case R.id.action_share:

                if (news != null) {
                    startActivity(AndroidUtilities.createShareIntent(news));
                }

                break;

            case R.id.action_comment:

                showComments();

                break;

            case R.id.action_browser: {

                if (news != null)
                    AndroidUtilities.openBrowser(mCustomTabActivityHelper, activity, news.permalink);

                break;
            }

            case R.id.action_clipboard: {

                if (news != null) {
                    // The application context is used for the clipboard service, so the copy does
                    // not depend on the hosting activity.
                    ClipboardManager clipboard = (ClipboardManager) GazetaApp.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("gazeta_url", news.permalink);
                    clipboard.setPrimaryClip(clip);
                    toast(getString(R.string.action_clipboard_desc));
                }

                break;
            }


        }
        return super.onOptionsItemSelected(item);
    }

    private void showComments() {
        if (bottomSheetDialogFragment != null) {

            // The sheet is shown only when it is neither visible nor active, so a second tap does
            // not show the same instance twice; arguments are set before show under the same
            // "serializable" key that onCreateView reads.
            if (!bottomSheetDialogFragment.isVisible() && !bottomSheetDialogFragment.isActive()) {

                Bundle args = new Bundle();
                args.putSerializable("serializable", news);
                bottomSheetDialogFragment.setArguments(args);

                bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                // The callback is attached after show and cleared again in onDestroy.
                bottomSheetDialogFragment.setCallback(this);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection and init run only while the presenter is null, which means once per fragment
        // instance; onDestroy nulls it afterwards.
        if (pagePresenter == null) {
            getComponent(AppComponent.class).inject(this);

            pagePresenter.init(this);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();

        // Arguments are read again each time the view is created, so a recreated view renders the
        // same article and category.
        if (bundle != null) {

            mCategoryId = bundle.getInt("id", -10);
            news = (NewsList.News) bundle.getSerializable("serializable");
        }

        rootView = inflater.inflate(R.layout.fragment_page, container, false);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper is created in onViewCreated, which runs before onStart, and is unbound again
        // in onStop.
        if (isAdded()) {
            if (mCustomTabActivityHelper != null)
                mCustomTabActivityHelper.bindCustomTabsService(getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mCustomTabActivityHelper != null)
            mCustomTabActivityHelper.unbindCustomTabsService(getActivity());
    }

    @Override
    public void onRecyclerViewTransitionStart(Transition transition) {

    }

    @Override
    public void onRecyclerViewTransitionEnd(Transition transition) {
        // Pairs with uiLoadingWait in onViewCreated: loading resumes when the list transition
        // ends, or at once if the transition is not supported.
        GazetaApp.uiLoadingResume();
    }

    @Override
    public void onRecyclerViewTransitionNotSupport() {
        GazetaApp.uiLoadingResume();
    }

    CustomTabActivityHelper mCustomTabActivityHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading is paused until the RecyclerViewTransition listener reports an end or no
        // support.
        GazetaApp.uiLoadingWait();

        holder = new PageNewsHolder(rootView);

        RecyclerViewTransition.start(getContext(), holder.recyclerView, this);

        bottomSheetDialogFragment = new CommentsBottomSheetDialogFragment();
        mCustomTabActivityHelper = new CustomTabActivityHelper();

        baseActivityNavigation.setToolbar(holder.toolbar);
        baseActivityNavigation.setNavigation(holder.toolbar);
        baseActivityNavigation.selectNavigationItem(mCategoryId);
        baseActivityNavigation.setToolbarTitle("");
        baseActivityNavigation.setHomeUpButton();

        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getActivity(), 1);
        layoutManager.setExtraLayoutSpace(-1);

        if (holder.appBarLayout != null) {
            holder.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                // Holds the previous offset, so each callback can tell which way the bar moved.
                // AppBarLayout reports 0 when fully expanded and negative values while collapsing.
                int scrolledY = 0;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (holder.title == null) return;

                    int offset = Math.abs(verticalOffset);
                    int remaining = appBarLayout.getTotalScrollRange() - offset;

                    float range = appBarLayout.getTotalScrollRange();

                    // A rising offset means the bar is expanding. Example with a range of 400
                    // going from -300 to -200: remaining is 200 and alpha is 0.5. Going from -200
                    // to -300 instead: remaining is 100 and alpha is 0.25 - 0.1 = 0.15, so the
                    // title fades slightly faster while collapsing.
                    boolean isScrollDown = scrolledY < verticalOffset;
                    boolean isScrollUp = scrolledY > verticalOffset;

                    float alpha = 1f;

                    // When fully collapsed (remaining 0), the title is hidden while collapsing and
                    // fully shown as soon as expansion starts. An unchanged offset keeps alpha at
                    // 1.
                    if (remaining > 0) {

                        if (isScrollDown) {
                            alpha = remaining / range;
                        } else if (isScrollUp) {
                            alpha = remaining / range - 0.1f;
                        }
                    } else {


                        if (isScrollUp) {
                            alpha = 0f;
                        } else if (isScrollDown) {
                            alpha = 1f;
                        }
                    }

                    holder.title.setAlpha(alpha);

                    scrolledY = verticalOffset;
                }

            });
        }

        // Gives every row a 5dp bottom gap.
        int bottom = ViewUtil.dpToPx(5);
        holder.recyclerView.addItemDecoration(new ItemsMargins(0, 0, 0, bottom));
        holder.recyclerView.setAdapter(adapter);
        holder.recyclerView.setLayoutManager(layoutManager);

        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets RecyclerView still handle the touch; the flag only records
                // whether the finger is down.
                isScrolling = event.getAction() != MotionEvent.ACTION_UP;
                return false;
            }
        });

        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean topOfVisible = recyclerView.computeVerticalScrollOffset() == 0;
                // Once the list has scrolled back to its very top with the finger lifted (after a
                // fling), the app bar is expanded with animation so the header reappears.
                if((!isScrolling) && topOfVisible && holder.appBarLayout != null)
                {
                    holder.appBarLayout.setExpanded(true, true);
                }
            }
        });

        layoutManager.setSpanCount(1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every item takes the single column
                return 1;
            }
        });

        // All four listeners are released again in onDestroy.
        adapter.setBannerViewListener(this);
        adapter.setWebViewListener(this);
        adapter.setCallback(this);
        adapter.setShareViewListener(this);

        // The list is cleared first so a recreated view does not duplicate rows. The order of the
        // add calls sets the row order: announce, banner, content.
        list.clear();
        adapter.notifyDataSetChanged();

        if (news != null) {
            addHeader(news);
            addAnnounce(news);
            addContent(news);
            notifyDataChanged();
        }


    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // In landscape, the restored scroll position is dropped and the list jumps back to its
        // first row.
        if (holder.recyclerView != null && !AndroidUtilities.isPortrait()) {
            holder.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pagePresenter != null) {

            // Bind and load run on every resume, not only on the first one.
            pagePresenter.bind(this);
            pagePresenter.load(true);
        }

    }

    @Override
    public void bindResult(NewsList.News result) {

        // Leaves the list empty; rows come back only through the add* methods. A null result keeps
        // the previous article.
        list.clear();
        adapter.notifyDataSetChanged();

        if (result != null) {
            GazetaApp.sendAnalytics(result.title);
            news = result;
        }

        // Rebuilds the menu so the actions see the new `news`.
        if (getActivity() != null)
            getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void addHeader(NewsList.News news) {
        if (holder != null) {
            ViewUtil.setText(holder.title, news.title);

            // The preview is loaded from thumbPath with reveal and blur into the collapsing
            // header, not into a list row.
            ViewUtil.setBackground(new ViewUtil.ImageBuilder()
                    .setContext(getContext())
                    .setImageView(holder.preview)
                    .setUrl(news.thumbPath)
                    .setDefaultPlaceholder(0)
                    .setReveal(true)
                    .setBlur(true)
            );

            ViewUtil.setOverlay(holder.overlay, false);
        }
    }

    @Override
    public void addAnnounce(NewsList.News news) {
        if (holder != null) {

            // A copy is stored, so the same article can appear as an announce row and a content
            // row with different adapterType values without one overwriting the other.
            NewsList.News announce = new NewsList.News();
            announce.copyFrom(news);
            announce.adapterType = ListAdapter.VIEW_PAGE_ANNOUNCE;
            announce.publishDateFormatted = DateHelper.getInstance(news.publishDate).getFormatDateTime(GazetaApp.applicationContext);
            list.add(announce);

            // An otherwise empty item whose only meaning is its type; the adapter fills it from
            // the AdvBanner set in onCreate.
            NewsList.News banner = new NewsList.News();
            banner.adapterType = ListAdapter.VIEW_ADV_BANNER;

            list.add(banner);

        }
    }

    @Override
    public void startProfile() {
        // The profile screen opens even when logged out; the toast only explains why. Request code
        // 300 is matched in onActivityResult.
        if (!GazetaApp.isLogin()) {
            toast(getString(R.string.auth_need));
        }
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("finish_on_login", true);
        startActivityForResult(intent, 300);
    }

    @Override
    public void addContent(NewsList.News news) {
        if (holder != null) {

            NewsList.News content = new NewsList.News();
            content.copyFrom(news);
            content.adapterType = ListAdapter.VIEW_PAGE_CONTENT;

            content.publishDateFormatted = DateHelper.getInstance(news.publishDate).getFormatDateTime(GazetaApp.applicationContext);

            // An empty author, or the literal string "null", yields null; anything else is wrapped
            // in the news_text format. mediaAuthor follows the same rule with news_photo.
            content.author = !TextUtils.isEmpty(news.author) && !"null".equals(news.author) ? getString(R.string.news_text, news.author) : null;
            content.mediaAuthor = !TextUtils.isEmpty(news.mediaAuthor) && !"null".equals(news.mediaAuthor) ? getString(R.string.news_photo, news.mediaAuthor) : null;
            list.add(content);
        }
    }

    @Override
    public void addOther(NewsList.News news) {

        if (holder != null && news != null) {
            // Similar news is added before recent news, so it appears first under its own title.
            addRecentItems(news.similar_news, getString(R.string.news_similar));
            addRecentItems(news.recent_news, getString(R.string.news_other));
        }

    }

    public void addRecentItems(List<NewsList.News> recentNews, String text) {

        // A null or empty list adds nothing, not even the section title.
        if (recentNews != null && recentNews.size() > 0) {
            // section title followed by the news cards
            NewsList.News head = new NewsList.News();
            head.adapterType = ListAdapter.VIEW_TITLE;
            head.title = text;
            list.add(head);

            for (NewsList.News item : recentNews) {
                // Unlike the announce and content rows, these items are changed in place rather
                // than copied.
                item.adapterType = ListAdapter.VIEW_PAGE_ITEM;
                list.add(item);
            }
        }

    }

    @Override
    public void notifyDataChanged() {
        // Null-guarded because the presenter may call this at any point in the lifecycle.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 300 is the request code used by startProfile, so returning from the profile screen
        // clears the pending comment text.
        if (requestCode == 300) {
            if (bottomSheetDialogFragment != null) {
                bottomSheetDialogFragment.clearInputComment();
            }
        }
    }

    @Override
    public NewsList.News getNews() {
        return news;
    }

    @Override
    public void clearList() {
        // Does not notify the adapter; the caller must call notifyDataChanged afterwards.
        list.clear();
    }

    @Override
    public void hidePreloader() {
    }

    @Override
    public void showPreloader() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showSnackError() {
        snack(getString(R.string.no_connection_error), null, null);
    }

    @Override
    public void onWebViewFinished(WebView view, String url) {

        // The progress bar fades out 1.5 seconds after the page finishes loading, not immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.fadeOut(holder.progressBar, null);
            }
        }, 1500);
    }

    @Override
    public void onWebViewImageClick(String url) {
    }

    @Override
    public boolean onWebViewUrlClick(WebView view, String url) {
        String newsId = AndroidUtilities.getGazetaPath(url);

        // A site link with a non-empty path opens in the app by id via present(); every other URL
        // goes to the browser helper.
        if (AndroidUtilities.isGazeta(url) && !TextUtils.isEmpty(newsId)) {

            NewsList.News item = new NewsList.News();
            item.fromURL = true;
            item.urlId = newsId;
            present(item);

        } else {
            AndroidUtilities.openBrowser(mCustomTabActivityHelper, activity, url);
        }
        return false;
    }

    @Override
    public void onWebViewError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onWebViewVideoClick(String url) {
        if (!TextUtils.isEmpty(url)) {

            // A URL from which a YouTube id can be extracted opens the YouTube player with that
            // id; any other URL is passed whole as "iframe_src" to the generic video screen. An
            // empty URL is ignored.
            String youtubeId = AndroidUtilities.getYouTubeVideoId(url);
            if (!TextUtils.isEmpty(youtubeId)) {
                Intent video = new Intent(getActivity(), VideoYouTubeActivity.class);
                video.putExtra("video_id", youtubeId);
                startActivity(video);
            } else {
                Intent video = new Intent(getActivity(), VideoActivity.class);
                video.putExtra("iframe_src", url);
                startActivity(video);
            }

        }
    }

    @Override
    public void onAdvSuccess(Adv bean) {
        if (advBanner == null || adapter == null) return;

        // The ad's log URL is sent first, then the result is stored and the adapter refreshed so
        // the banner row renders it.
        AdvUtil.send(bean.logUrl);
        advBanner.setAdvResult(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBannerClick(String url) {
        AndroidUtilities.openBrowser(mCustomTabActivityHelper, activity, url);
    }

    @Override
    public void onItemSelected(int position) {
        NewsList.News item = (NewsList.News) adapter.getItem(position);
        if (item != null) {
            // Only similar and recent news rows navigate; the tapped article is handed to
            // navigation item 0 under the same "serializable" key that onCreateView reads.
            if (item.adapterType == ListAdapter.VIEW_PAGE_ITEM && baseActivityNavigation != null) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("serializable", item);
                baseActivityNavigation.setNavigationItem(0, bundle);

            }
        }
    }

    @Override
    public void onTwitterClick(int position) {
        // The position is ignored: the current article is shared, and only when both its title and
        // mediaPath are non-empty.
        if (news != null && !TextUtils.isEmpty(news.title) && !TextUtils.isEmpty(news.mediaPath))
            new TweetComposer.Builder(getActivity())
                    .text(news.title)
                    .image(Uri.parse(news.mediaPath))
                    .show();
    }

    @Override
    public void onCommentClick(int position) {

        showComments();

    }

    @Override
    public void onFacebookClick(int position) {

        // Requires title, anounce and permalink all to be non-empty; otherwise nothing is shown.
        if (news != null && !TextUtils.isEmpty(news.title) && !TextUtils.isEmpty(news.anounce) && !TextUtils.isEmpty(news.permalink)) {

            ShareDialog shareDialog = new ShareDialog(this);

            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentTitle(news.title)
                    .setContentDescription(news.anounce)
                    .setContentUrl(Uri.parse(news.permalink))
                    .build();

            shareDialog.show(shareLinkContent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bottomSheetDialogFragment != null)
            bottomSheetDialogFragment.setCallback(null);

        // Nulling the presenter makes the onActivityResult and onResume guards skip it afterwards.
        if (pagePresenter != null) {

            pagePresenter.onDestroy();
            pagePresenter = null;
        }
        if (holder != null) {
            // Touch and scroll listeners capture this fragment, so they are removed before the
            // holder is unbound.
            holder.recyclerView.setOnTouchListener(null);
            holder.recyclerView.clearOnScrollListeners();

            holder.unbind();
        }
        if (list != null)
            list.clear();

        // Every listener registered in onViewCreated and the banner set in onCreate are detached
        // before the adapter is destroyed.
        if (adapter != null) {
            adapter.setCallback(null);
            adapter.setWebViewListener(null);
            adapter.setPhotoViewListener(null);
            adapter.setShareViewListener(null);
            adapter.setAdvBanner(null);
            adapter.setBannerViewListener(null);
            adapter.destroy();
        }

        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.setCallback(null);
            bottomSheetDialogFragment.setDialogCallback(null);
        }

        if (advBanner != null) {
            advBanner.cancel();
        }

        // Static teardown, matching the static RecyclerViewTransition.start in onViewCreated.
        RecyclerViewTransition.destroy();

    }
}
