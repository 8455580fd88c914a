/*
 * RecyclerView adapter that turns a caller-owned list into typed rows for a tab's feed. Each
 * element's view type comes from its ListItemAdapter.adapterType, and a trailing null element
 * marks a footer slot that holds a view supplied from outside. onCreateViewHolder inflates one
 * layout per type, and onBindViewHolder passes each non-footer holder to a ViewRender built around
 * this adapter. A single WebViewUtil is styled at construction, receives a content row's HTML each
 * time that row is attached, and is released by destroy.
 */
package com.rentabex.gazeta.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.commons.ApiPreferences;
import com.rentabex.gazeta.components.adv.IAdv;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.utils.WebViewUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Адаптер для ленты вкладок<br/>
 * <br/>
 */
public class ListFragmentAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListAdapter<T> {

    /**
     * Held by reference, not copied, so adding or removing the footer inserts or removes a null in
     * the caller's own list.
     */
    private List<T> mList;

    private View mFooterView;
    /**
     * Prevents a second null footer slot from being appended while one is already present.
     */
    private boolean mFooterAdded = false;

    /**
     * Each listener stays null until its setter below is called, so code that reads these while
     * binding must allow for null.
     */
    protected WebViewUtil.CallBack mWebViewListener;
    protected PhotoViewListener mPhotoViewListener;
    protected CallBack mCallBack;
    protected BannerViewListener mBannerViewListener;
    protected ShareViewListener mShareViewListener;
    protected WebViewUtil mWebViewUtil;
    protected IAdv mAdvBanner;

    private ViewRender viewRender;


    /**
     * Holds the context of the last parent a row was created in; the weak reference does not stop
     * that context from being collected.
     */
    private WeakReference<Context> weakContext;
    /**
     * конструктор
     *
     * @param list список элементов
     */
    public ListFragmentAdapter(List<T> list) {
        mList = list;
        // One shared WebViewUtil gets the material CSS from ApiPreferences; onViewAttachedToWindow
        // later feeds it HTML.
        mWebViewUtil = new WebViewUtil().setStyle(new ApiPreferences(GazetaApp.applicationContext).getMaterialCss());
        viewRender=new ViewRender(this);
    }

    /**
     * Appends a null placeholder as the footer row and reports the insert at the new last index,
     * so 10 items become 11 with the footer at position 10. A repeat call with the same view, or
     * any call while a footer exists, does nothing.
     */
    public void addFooter(View footView) {
        if (mFooterView == footView || mFooterAdded) {
            return;
        }
        mFooterView = footView;
        mFooterAdded = true;
        mList.add(null);
        notifyItemInserted(mList.size() - 1);
    }

    public void removeFooter() {
        if (mFooterView != null) {
            mFooterView = null;
            mFooterAdded = false;
            // Drops the last element, which is the footer slot, then reports removal at the new
            // size, which equals the removed index: 11 elements shrink to 10 and position 10 is
            // reported removed.
            mList.remove(mList.size() - 1);
            notifyItemRemoved(mList.size());
        }
    }

    public void renderFooter(final RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder.Footer footer = (ViewHolder.Footer) viewHolder;
        if (mFooterView != null) {
            footer.baseView.removeAllViews();
            footer.baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A View can have only one parent, so the footer view is detached from wherever it was
            // last bound before it is added here.
            if (mFooterView.getParent() != null) {
                ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
            }
            footer.baseView.addView(mFooterView);
        }
    }

    public View createView(ViewGroup parent, int layout) {
        // Set again on every row creation, so getWeakContext returns the context of the most
        // recent parent.
        weakContext=new WeakReference<>(parent.getContext());
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public FrameLayout createFrameLayout(ViewGroup parent) {
        weakContext=new WeakReference<>(parent.getContext());
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element maps to VIEW_FOOTER, whether it is the footer slot or a position past the
        // end.
        if (getItem(position) == null) {
            return VIEW_FOOTER;
        }
        ListItemAdapter listItem = (ListItemAdapter) getItem(position);
        // An adapterType of 0 or below falls back to VIEW_ITEM (2).
        return listItem != null && listItem.adapterType > 0 ? listItem.adapterType : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getScrolledElements() {
        // Counts elements whose adapterType lies from 1 to 12 inclusive, skipping the null footer
        // and any type of VIEW_TOP (13) or above. For types [2, 3, 13, 0] plus a footer, the
        // result is 2.
        if (mList != null && getItemCount()>0) {
            int count = 0;
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i) != null) {
                    ListItemAdapter listItem = (ListItemAdapter) getItem(i);
                    if (listItem != null && listItem.adapterType > 0 && listItem.adapterType<VIEW_TOP) {
                        count++;
                    }
                }
            }
            return count;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_FOOTER:
                return new ViewHolder.Footer(createFrameLayout(parent));
            case VIEW_ITEM:
                return new ViewHolder.Item(createView(parent, R.layout.fragment_list_item));
            case VIEW_BIG:
                return new ViewHolder.Big(createView(parent, R.layout.fragment_list_big));
            case VIEW_TITLE:
                return new ViewHolder.Title(createView(parent, R.layout.fragment_list_title));
            case VIEW_RATES:
                return new ViewHolder.Rates(createView(parent, R.layout.fragment_list_rates));
            case VIEW_COMMENT:
                return new ViewHolder.Comment(createView(parent, R.layout.fragment_comments_item));
            case VIEW_PAGE_CONTENT:
                return new ViewHolder.Content(createView(parent, R.layout.fragment_page_content));
            case VIEW_PAGE_ANNOUNCE:
                return new ViewHolder.Announce(createView(parent, R.layout.fragment_page_announce));
            case VIEW_ADV_BANNER:
                return new ViewHolder.Adv(createView(parent, R.layout.fragment_list_adv));
            case VIEW_PAGE_ITEM:
                return new ViewHolder.PageItem(createView(parent, R.layout.fragment_page_other));
            // Types with no case of their own, such as VIEW_TOP, get the plain item layout.
            default:
                return new ViewHolder.Item(createView(parent, R.layout.fragment_list_item));
        }
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position < mList.size())return mList.get(position);
        return null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each time a content row comes on screen, its news HTML is pushed into the shared
        // WebViewUtil again, because one instance serves every content row.
        if (holder instanceof ViewHolder.Content) {
            NewsList.News news = ((ViewHolder.Content) holder).news;
            if (news != null && mWebViewUtil != null) {
                mWebViewUtil.setHtml(news.txt);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches are tried in order and the first matching holder class wins; Item is tested
        // last.
        if (holder instanceof ViewHolder.Footer) {
            renderFooter(holder, position);
        } else if (holder instanceof ViewHolder.Content) {
            Log.i("ListFragmentAdapter","renderPageContent");
            viewRender.renderPageContent(holder,position);
        } else if (holder instanceof ViewHolder.Announce) {
            viewRender.renderPageAnnounce(holder,position);
        } else if (holder instanceof ViewHolder.PageItem) {
            viewRender.renderPageItem(holder,position);
        } else if (holder instanceof ViewHolder.Adv) {
            viewRender.renderAdv(holder,position);
        } else if (holder instanceof ViewHolder.Comment) {
            viewRender.renderComment(holder,position);
        } else if (holder instanceof ViewHolder.Big) {
            viewRender.renderBig(holder,position);
        } else if (holder instanceof ViewHolder.Title) {
            viewRender.renderTitle(holder,position);
        } else if (holder instanceof ViewHolder.Rates) {
            viewRender.renderRates(holder,position);
        } else if (holder instanceof ViewHolder.Item) {
            viewRender.renderItem(holder,position);
        }
    }

    public void setPhotoViewListener(PhotoViewListener photoViewListener) {
        this.mPhotoViewListener = photoViewListener;
    }

    public void setWebViewListener(WebViewUtil.CallBack webViewListener) {
        this.mWebViewListener = webViewListener;
    }

    public void setBannerViewListener(BannerViewListener bannerViewListener) {
        this.mBannerViewListener = bannerViewListener;
    }

    public void setShareViewListener(ShareViewListener shareViewListener) {
        this.mShareViewListener = shareViewListener;
    }

    public void setCallback(CallBack callback) {
        this.mCallBack = callback;
    }

    public void setAdvBanner(IAdv advBanner) {
        this.mAdvBanner = advBanner;
    }

    /**
     * Destroys the web view of the single WebViewUtil created in the constructor.
     */
    public void destroy() {
        if (mWebViewUtil != null) {
            mWebViewUtil.destroyWebView();
        }
    }

    /**
     * weakContext is first assigned when a row is created, and the returned Context can be null
     * once the referenced context has been collected.
     */
    public Context getWeakContext(){
        return weakContext.get();
    }


}
