/*
 * Paging is tracked with three fields. mLoading is true while a requested page has not arrived,
 * mPreviousTotalItemCount is the row count when the last page landed, and mCurrentPage is the
 * number of the last page requested. A rise in the row count ends a load, and a drop restarts
 * paging from page 0.
 */
package com.rentabex.gazeta.commons;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentabex.gazeta.views.adapters.ListAdapter;

/**
 * Calls onLoadMore once the last visible row comes within VISIBLE_THRESHOLD rows of the end and
 * the previous page has arrived. A trailing footer row (the progress shown while a page loads)
 * is not counted as a row.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private static final int PAGE_LIMIT = 10;

    private final LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    private boolean mLoading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // When rows exist, an adapter must be attached, since its view type for the last row is
        // read.
        int totalItemCount = mLayoutManager.getItemCount();
        if (totalItemCount > 0
                && recyclerView.getAdapter().getItemViewType(totalItemCount - 1) == ListAdapter.VIEW_FOOTER) {
            totalItemCount--;
        }
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // Fewer rows than before means the list was replaced. Paging restarts: it waits for a
        // first page when the list is empty, and otherwise may request page 1 at once.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            mLoading = totalItemCount == 0;
        }

        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }

        // Example: with 20 rows and the last visible row at position 15, 15 + 5 >= 20, so page 1
        // is requested. Nothing more is requested until the count grows past 20.
        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, PAGE_LIMIT, totalItemCount);
        }
    }

    /**
     * Call when the list is emptied for new content, so that the next rows count as a first page.
     */
    public void reset() {
        mCurrentPage = 0;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    public abstract void onLoadMore(int page, int limit, int totalItemsCount);
}
