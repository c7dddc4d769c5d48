package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;

import com.nd.sdp.android.common.search_widget.fragment.SearchMoreFragment;

/**
 * The presenter of one search source's results page, which loads more as the list scrolls, and
 * its view.
 */
public interface SearchMorePresenter extends SearchResultContract {

    void loadMore(int offset, int count);

    interface SearchMoreView extends SearchResultContract.SearchResultView {

        SearchMoreFragment.SearchMoreFragmentCallback getCallback2();

        Context getContext();

        /** Whether a load of more results is running. */
        void setLoading(boolean loadingMore);

        /** Loads more results as the list scrolls to its end. */
        void addScrollListener();

        void removeScrollListener();

        void notifyItemRangeInserted(int position, int count);

        boolean isDestroyed();
    }
}
