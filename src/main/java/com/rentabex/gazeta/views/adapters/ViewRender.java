/*
 * Fills recycled holders with data for one adapter position at a time. Each render method casts
 * the holder to the type it expects, fetches the row object with adapter.getItem, and sets text,
 * images, visibility and click listeners through ViewUtil. All shared state lives in the adapter:
 * its listeners, the WebViewUtil instance and the banner source. The click handlers read those
 * adapter fields when tapped rather than when bound. Because holders are reused, anything a method
 * leaves unset on a given path keeps what the previous row put there.
 */
package com.rentabex.gazeta.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.components.adv.Adv;
import com.rentabex.gazeta.components.adv.BannerCache;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.utils.ViewUtil;
import com.rentabex.gazeta.utils.WebViewUtil;

public class ViewRender {
    /**
     * The source of rows and of every listener and helper used below. Its fields are read at use
     * time, so replacing them later takes effect.
     */
    private ListFragmentAdapter adapter;

    public ViewRender(ListFragmentAdapter listFragmentAdapter) {
        this.adapter = listFragmentAdapter;
    }

    public void renderItem(RecyclerView.ViewHolder viewHolder, final int position) {
        // A holder of another type throws ClassCastException here. ViewHolder.Big and PageItem
        // pass because they extend Item.
        ViewHolder.Item item = (ViewHolder.Item) viewHolder;
        NewsList.News itemObject = (NewsList.News) adapter.getItem(position);
        // A null row leaves the recycled holder untouched, including its old texts and click
        // listener.
        if (itemObject != null) {
            ViewUtil.setText(item.name, itemObject.title);
            ViewUtil.setText(item.date, itemObject.formattedDate);
            float smallDimPx = GazetaApp.applicationContext.getResources().getDimension(R.dimen.extra_small_text);
            float mediumDimPx = GazetaApp.applicationContext.getResources().getDimension(R.dimen.medium_text);
            // The date color, hidden preview and small title size are reset first, so a holder
            // reused from a MEDIUM or HIGH row loses its red date and visible preview.
            ViewUtil.setTextColor(item.date, Color.parseColor("#7d9fc5"));
            ViewUtil.gone(item.preview);
            ViewUtil.setTextSize(item.name, smallDimPx);
            String url = itemObject.thumbPath;
            // Any priority other than these, null included, keeps the plain look. MEDIUM shows the
            // preview with medium title text. HIGH does the same, prefers bigMediaPath over the
            // thumbnail, and turns the date red. For example, HIGH with an empty bigMediaPath
            // still loads thumbPath.
            if ("MEDIUM".equals(itemObject.priority) || "HIGH".equals(itemObject.priority)) {
                ViewUtil.visible(item.preview);
                ViewUtil.setTextSize(item.name, mediumDimPx);
            }
            if ("HIGH".equals(itemObject.priority)) {
                url = TextUtils.isEmpty(itemObject.bigMediaPath) ? itemObject.thumbPath : itemObject.bigMediaPath;
                ViewUtil.setTextColor(item.date, Color.rgb(240, 50, 0));
            }
            Context context = adapter.getWeakContext();
            // The image is requested on every path, even when the preview has just been hidden.
            ViewUtil.setBackground(new ViewUtil.ImageBuilder()
                    .setContext(context)
                    .setImageView(item.preview)
                    .setUrl(url));
            // commentsCnt is text, so a null or non-numeric value throws NumberFormatException
            // here. "3" shows the container with 3, and "0" or a negative count makes it
            // invisible.
            if (Integer.parseInt(itemObject.commentsCnt) > 0) {
                ViewUtil.visible(item.comment_container);
                ViewUtil.setText(item.comment_count, itemObject.commentsCnt);
            } else {
                ViewUtil.invisible(item.comment_container);
            }
            // position is captured when the row is bound, so the callback gets that value. A null
            // mCallBack at tap time makes the tap do nothing.
            item.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.mCallBack != null)
                        adapter.mCallBack.onItemSelected(position);
                }
            });
        }
    }

    public void renderTitle(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder.Title titleView = (ViewHolder.Title) viewHolder;
        NewsList.News itemObject = (NewsList.News) adapter.getItem(position);
        if (itemObject != null) {
            ViewUtil.setText(titleView.title, itemObject.title);
        }
    }

    public void renderRates(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder.Rates rates = (ViewHolder.Rates) viewHolder;
        NewsList.News itemObject = (NewsList.News) adapter.getItem(position);
        // Any exception, such as a null row or a missing rate, is caught. Views set before the
        // failure keep their new text and the rest keep their old text. For example, a null eur
        // entry updates only usd.
        try {
            ViewUtil.setText(rates.usd, String.valueOf(itemObject.rates.usd.rate));
            ViewUtil.setText(rates.eur, String.valueOf(itemObject.rates.eur.rate));
            ViewUtil.setText(rates.rub, String.valueOf(itemObject.rates.rub.rate));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Big rows are Item holders, so the plain item rendering applies, priority rules included.
     */
    public void renderBig(RecyclerView.ViewHolder viewHolder, final int position) {
        renderItem(viewHolder, position);
    }

    /**
     * Page items render exactly like list items through the same Item fields.
     */
    public void renderPageItem(RecyclerView.ViewHolder viewHolder, final int position) {
        renderItem(viewHolder, position);
    }

    public void renderPageContent(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder.Content itemViewHolder = (ViewHolder.Content) viewHolder;
        final NewsList.News itemObject = (NewsList.News) adapter.getItem(position);
        // setItem runs before the null check, so the holder's news becomes null when the row has
        // none.
        itemViewHolder.setItem(itemObject);
        // Rows without HTML text get no WebView wiring, author text or button listeners, and keep
        // whatever an earlier bind gave them.
        if (itemObject != null && !TextUtils.isEmpty(itemObject.txt)) {
            // mWebViewUtil is one instance for the whole adapter, so each content bind reattaches
            // it to this holder. The most recently bound content row receives all later web
            // events.
            adapter.mWebViewUtil.setCallBack(null);
            adapter.mWebViewUtil.setCallBack(new WebViewUtil.CallBack() {
                @Override
                public boolean onWebViewUrlClick(final WebView view, final String url) {
                    // Forwards the tapped URL if a listener is set, and returns false in every
                    // case.
                    if (adapter.mWebViewListener != null)
                        adapter.mWebViewListener.onWebViewUrlClick(view, url);
                    return false;
                }

                @Override
                public void onWebViewError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    // On an error both the progress view and the page are hidden. On finish,
                    // further down, the progress view is hidden and the page is shown.
                    ViewUtil.hide(itemViewHolder.progressBar);
                    ViewUtil.hide(itemViewHolder.content);
                    if (adapter.mWebViewListener != null)
                        adapter.mWebViewListener.onWebViewError(view, request, error);
                }

                @Override
                public void onWebViewFinished(final WebView view, final String url) {
                    ViewUtil.hide(itemViewHolder.progressBar);
                    ViewUtil.show(itemViewHolder.content);
                    if (adapter.mWebViewListener != null)
                        adapter.mWebViewListener.onWebViewFinished(view, url);
                }

                @Override
                public void onWebViewImageClick(final String url) {
                    if (adapter.mWebViewListener != null)
                        adapter.mWebViewListener.onWebViewImageClick(url);
                }

                @Override
                public void onWebViewVideoClick(final String url) {
                    if (adapter.mWebViewListener != null)
                        adapter.mWebViewListener.onWebViewVideoClick(url);
                }
            });
            // The WebView and the HTML are handed over only after the callback above is in place.
            adapter.mWebViewUtil.setWebView(itemViewHolder.content);
            adapter.mWebViewUtil.setHtml(itemObject.txt);
            ViewUtil.visible(itemViewHolder.news_author_container);
            ViewUtil.setText(itemViewHolder.news_author, itemObject.author);
            ViewUtil.setText(itemViewHolder.news_mediaauthor, itemObject.mediaAuthor);
            ViewUtil.setText(itemViewHolder.views, itemObject.views);
            // The twitter, facebook and comment listeners each pass the constant 0 to the
            // adapter's share listener, not the row position.
            ViewUtil.onClick(itemViewHolder.twitter, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (adapter.mShareViewListener != null)
                        adapter.mShareViewListener.onTwitterClick(0);
                }
            });
            ViewUtil.onClick(itemViewHolder.facebook, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (adapter.mShareViewListener != null)
                        adapter.mShareViewListener.onFacebookClick(0);
                }
            });
            ViewUtil.onClick(itemViewHolder.comment, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (adapter.mShareViewListener != null)
                        adapter.mShareViewListener.onCommentClick(0);
                }
            });
        }
    }


    /**
     * The cover is loaded from bigMediaPath alone, with no thumbnail fallback as in renderItem.
     */
    public void renderPageAnnounce(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder.Announce itemViewHolder = (ViewHolder.Announce) viewHolder;
        NewsList.News itemObject = (NewsList.News) adapter.getItem(position);
        if (itemObject != null) {
            Context context = adapter.getWeakContext();
            ViewUtil.setBackground(new ViewUtil.ImageBuilder()
                    .setContext(context)
                    .setImageView(itemViewHolder.cover)
                    .setUrl(itemObject.bigMediaPath));
            ViewUtil.setText(itemViewHolder.text, itemObject.anounce);
            // Names are joined with ", ": the separator is empty before the first name, so
            // categories A, B, C give "A, B, C". With no categories the text is not set, and a
            // reused holder keeps the previous row's category.
            if (itemObject.categories != null && itemObject.categories.size() > 0) {
                StringBuilder newSectionString = new StringBuilder();
                String comma = "";
                for (NewsList.Categories category : itemObject.categories) {
                    newSectionString.append(comma);
                    newSectionString.append(category.name);
                    comma = ", ";
                }
                ViewUtil.setText(itemViewHolder.category, newSectionString.toString());
            }
            ViewUtil.setText(itemViewHolder.date, itemObject.formattedDate);
        }
    }

    /**
     * Reads a NewsList.Comments rather than a News, so the adapter must return that type at
     * comment positions or the cast throws.
     */
    public void renderComment(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder.Comment itemViewHolder = (ViewHolder.Comment) viewHolder;
        NewsList.Comments item = (NewsList.Comments) adapter.getItem(position);
        if (item != null) {
            ViewUtil.setText(itemViewHolder.name, item.name);
            ViewUtil.setText(itemViewHolder.date, item.dt);
            ViewUtil.setText(itemViewHolder.text, item.txt);
        }
    }

    public void renderAdv(final RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder.Adv itemViewHolder = (ViewHolder.Adv) viewHolder;
        // Nothing is drawn while the banner source is absent or disabled, so the holder keeps its
        // earlier images and listener.
        if (adapter.mAdvBanner != null && adapter.mAdvBanner.isEnabled()) {
            if (itemViewHolder != null) {
                // Both image views get the banner's width and height, so the previous and current
                // images are given the same size.
                ViewUtil.fitPreDraw(itemViewHolder.previous_banner, adapter.mAdvBanner.getWidth(), adapter.mAdvBanner.getHeight());
                ViewUtil.fitPreDraw(itemViewHolder.banner, adapter.mAdvBanner.getWidth(), adapter.mAdvBanner.getHeight());
                // The cache singleton remembers the last banner shown anywhere, so a newly bound
                // row starts from it underneath the incoming banner.
                final Adv previousBanner = BannerCache.getInstance().lastBannerShow;
                if (previousBanner != null && previousBanner.image != null) {
                    itemViewHolder.previous_banner.setImageBitmap(previousBanner.image);
                    itemViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (adapter.mBannerViewListener != null)
                                adapter.mBannerViewListener.onBannerClick(previousBanner.clickUrl);
                        }
                    });
                }
                final Adv currentBanner = adapter.mAdvBanner.getAdvResult();
                if (currentBanner != null && currentBanner.image != null) {
                    // Caching the current banner makes it the previous image on the next bind. For
                    // example, bind 1 shows A and caches it. Bind 2 shows A underneath and fades
                    // in B, and taps go to B.
                    BannerCache.getInstance().lastBannerShow = currentBanner;
                    itemViewHolder.banner.setImageBitmap(currentBanner.image);
                    ViewUtil.alphaAnimation(itemViewHolder.banner, null);
                    // This listener replaces the one set for the previous banner. Taps open the
                    // current banner when it has an image and fall back to the previous banner
                    // otherwise.
                    itemViewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (adapter.mBannerViewListener != null)
                                adapter.mBannerViewListener.onBannerClick(currentBanner.clickUrl);
                        }
                    });
                }
            }
        }
    }
}
