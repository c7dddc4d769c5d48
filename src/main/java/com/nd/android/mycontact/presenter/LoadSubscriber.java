/*
 * Delivers the root DepartNode list of an OrgTreePresenter load to view.onLoadSuccess.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.node.DepartNode;

import java.util.List;

import rx.Subscriber;

class LoadSubscriber extends Subscriber<List<DepartNode>> {

    final OrgTreePresenter presenter;

    LoadSubscriber(OrgTreePresenter presenter) {
        this.presenter = presenter;
    }

    public void onLoadSuccess(List<DepartNode> nodes){
        presenter.view.onLoadSuccess(nodes);
    }
    @Override
    public void onCompleted() {
        // Nulling loadSubscription on completion or error lets loadTree's null check start a new
        // load; progress is hidden either way, and errors go to onLoadFaild.
        presenter.loadSubscription = null;
        presenter.view.dismissProgress();
    }
    @Override
    public void onError(Throwable e) {
        presenter.loadSubscription = null;
        presenter.view.dismissProgress();
        presenter.view.onLoadFaild(e);
    }
    @Override
    public void onNext(List<DepartNode> nodes) {
        onLoadSuccess(nodes);
    }
}
