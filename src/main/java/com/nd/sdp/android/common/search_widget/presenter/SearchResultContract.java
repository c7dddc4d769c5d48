package com.nd.sdp.android.common.search_widget.presenter;

import android.view.View;

import com.nd.sdp.android.common.search_widget.fragment.SearchFragment2;
import com.nd.sdp.android.common.search_widget.section.SectionAdapter;
import com.nd.sdp.android.common.search_widget.section.StatefulSectionAdapter;

import rx.Observable;

/**
 * A search results page's presenter (it searches each keyword the page's host gives) and view.
 */
public interface SearchResultContract extends BaseContract.Presenter {

    void observeKeyword();

    interface SearchResultView extends BaseContract.PresenterCallback {

        SearchFragment2.SearchFragmentCallback getCallback();

        void showProgress();

        void hideProgress();

        void setResultBackground(int colorResId);

        /** Shows the results, or that the search for query found none when there are none. */
        void showNoResult(String query);

        void showResult();

        void refresh();

        SectionAdapter getAdapter();

        void addSection(String sectionName, StatefulSectionAdapter sectionAdapter);

        void addHeaderView(View view);

        boolean hasHeaderView();

        void removeHeaderViews();

        NetworkMonitor getNetworkMonitor();
    }

    /** The device's network: true when it connects, false when it is lost. */
    interface NetworkMonitor {
        Observable<Boolean> netStateChanges();
    }
}
