package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryResult;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.util.SchedulerTransformer;
import com.nd.sdp.android.common.search_widget.util.SearchRequestHelper;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows a search portal's recommendations and its search history; clears the history.
 */
public class DefaultPresenter implements DefaultContract {

    private final SearchPortal portal;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private DefaultView view;

    public DefaultPresenter(SearchPortal portal) {
        this.portal = portal;
    }

    @Override
    public void attachView(BaseContract.PresenterCallback view) {
        this.view = (DefaultView) view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void loadData() {
        view.showPortal(portal);
        subscriptions.add(portal.getSearchHistory(view.resolveContext(), SearchRequestHelper.getInstance())
                .compose(SchedulerTransformer.<SearchHistoryResult>applySchedulers())
                .subscribe(new Action1<SearchHistoryResult>() {
                    @Override
                    public void call(SearchHistoryResult result) {
                        if (view == null) {
                            return;
                        }
                        view.showHistory(result.getItems());
                        view.showEmptyState();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("DefaultPresenter", "load search history failed.", throwable);
                    }
                }));
    }

    @Override
    public void clearHistory(Context context) {
        subscriptions.add(portal.clearSearchHistory(context, SearchRequestHelper.getInstance())
                .compose(SchedulerTransformer.<SearchHistoryResult>applySchedulers())
                .subscribe(new Action1<SearchHistoryResult>() {
                    @Override
                    public void call(SearchHistoryResult result) {
                        if (view != null) {
                            view.clearHistory();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("DefaultPresenter", "clear search history failed.", throwable);
                    }
                }));
    }
}
