package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryItem;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import java.util.List;

/**
 * The presenter of a search portal's page before a keyword is typed (its recommendations and
 * search history), and its view.
 */
public interface DefaultContract extends BaseContract.Presenter {

    void loadData();

    void clearHistory(Context context);

    interface DefaultView extends BaseContract.PresenterCallback {

        void showPortal(SearchPortal portal);

        void showHistory(List<SearchHistoryItem> history);

        void clearHistory();

        /** The page has nothing to show. */
        void showEmptyState();
    }
}
