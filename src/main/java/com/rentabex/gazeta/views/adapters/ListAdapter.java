/*
 * Contract for list adapters: fixed view-type codes, item lookup by position, a count of
 * scrollable elements, and callback interfaces for item, photo, banner and share actions.
 */
package com.rentabex.gazeta.views.adapters;

import android.view.View;

public interface ListAdapter<T> {
    int VIEW_FOOTER = 1;
    int VIEW_ITEM = 2;
    int VIEW_BIG = 3;
    int VIEW_PAGE_CONTENT = 5;
    int VIEW_PAGE_ANNOUNCE = 6;
    int VIEW_ADV_BANNER = 7;
    int VIEW_COMMENT = 8;
    int VIEW_PAGE_ITEM = 9;
    int VIEW_TITLE = 11;
    int VIEW_RATES = 12;
    int VIEW_TOP = 13;

    T getItem(int id);

    /**
     * ListFragmentAdapter counts elements whose view type runs from 1 up to, but not including,
     * VIEW_TOP.
     */
    int getScrolledElements();

    interface CallBack {
        public void onItemSelected(int position);
    }

    interface PhotoViewListener {
        public void onPhotoClick(String imageUrl, View transitionTargetView, View blurTargetView);
    }

    interface BannerViewListener {
        public void onBannerClick(String desktopUrl);
    }

    interface ShareViewListener {
        public void onFacebookClick(int position);

        public void onTwitterClick(int position);

        public void onCommentClick(int position);
    }
}
