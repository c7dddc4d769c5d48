/*
 * Passes a finished org-node search request to the presenter's view. On completion or error it
 * clears searchSubscription and hides progress, and on error it also reports the failure to the
 * view.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.view2.OrgTreeContract;

import rx.Subscriber;

class SearchResultSubscriber extends Subscriber<OrgTreeContract.SearchRequest> {

    final OrgTreePresenter presenter;

    SearchResultSubscriber(OrgTreePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(OrgTreeContract.SearchRequest request) {
        onSearchResult(request);
    }

    @Override
    public void onCompleted() {
        // A null searchSubscription tells the presenter no search is in flight.
        presenter.searchSubscription = null;
        presenter.view.dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        presenter.searchSubscription = null;
        presenter.view.dismissProgress();
        presenter.view.onSearchFaild(e);
    }

    public void onSearchResult(OrgTreeContract.SearchRequest request) {
        presenter.view.onSearchNode(request);
    }
}
