/*
 * Delivers user search results from SearchTask to the view of OrgTreePresenter2.
 * OrgTreePresenter2.search subscribes this on the main thread and keeps the subscription in
 * rootSubscription. Success passes the emitted result to onSearchFinish. Failure passes the result
 * captured at construction, then shows a load-failed toast.
 */
package com.nd.android.mycontact.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.mycontact.view2.NodeSelectContract;
import com.nd.app.factory.tbdx.R;

import rx.Subscriber;

class SearchSubscriber2 extends Subscriber<NodeSelectContract.SearchResult> {

    final OrgTreePresenter2 presenter;
    final NodeSelectContract.SearchResult result;

    SearchSubscriber2(OrgTreePresenter2 presenter, NodeSelectContract.SearchResult result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void onNext(NodeSelectContract.SearchResult searchResult) {
        onSearchDone(searchResult);
    }

    @Override
    public void onCompleted() {
        presenter.view.dismissSearchProgress();
    }

    @Override
    public void onError(Throwable e) {
        ThrowableExtension.printStackTrace(e);
        // This is the same object SearchTask fills, and it resets users to null first, so users is
        // null here when the search call threw.
        presenter.view.onSearchFinish(result);
        presenter.view.toast(R.string.tree_data_load_faild);
    }

    public void onSearchDone(NodeSelectContract.SearchResult result) {
        presenter.view.onSearchFinish(result);
    }
}
