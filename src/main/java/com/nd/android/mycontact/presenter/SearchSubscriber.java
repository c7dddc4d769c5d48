/*
 * Passes each organization search result to view.onSearchVOrg.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.view2.VOrgContract;
import com.nd.app.factory.tbdx.R;

import rx.Subscriber;

class SearchSubscriber extends Subscriber<VOrgContract.VOrgSearchResult>{

    final OrgTreePresenterBase presenter;

    SearchSubscriber(OrgTreePresenterBase presenter){
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // Completion and error both hide progress and clear presenter.searchSubscription; errors
        // show the data-load failure toast instead of reaching the view.
        presenter.view.dismissProgress();
        presenter.searchSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.dismissProgress();
        presenter.searchSubscription = null;
        presenter.view.toast(R.string.tree_data_load_faild);
    }

    @Override
    public void onNext(VOrgContract.VOrgSearchResult result) {
        onSearchResult(result);
    }

    public void onSearchResult(VOrgContract.VOrgSearchResult result){
        presenter.view.onSearchVOrg(result);
    }
}
