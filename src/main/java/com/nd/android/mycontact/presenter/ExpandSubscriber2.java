/*
 * Receives the child departments loaded for an expanded node and hands them to the presenter's
 * view, together with the org id and node captured at construction. Completion and failure both
 * hide the progress indicator, and failure also reports the error to the view.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.node.DepartNode;

import java.util.List;

import rx.Subscriber;

class ExpandSubscriber2 extends Subscriber<List<DepartNode>> {

    final OrgTreePresenter presenter;
    final int expandOrgId;
    final DepartNode expandNode;

    ExpandSubscriber2(OrgTreePresenter presenter, int orgId, DepartNode treeNode) {
        this.presenter = presenter;
        this.expandOrgId = orgId;
        this.expandNode = treeNode;
    }

    @Override
    public void onNext(List<DepartNode> nodes) {
        notifyExpandSuccess(nodes);
    }

    @Override
    public void onCompleted() {
        // A null expandSubscription marks that no expansion is in flight.
        presenter.expandSubscription = null;
        presenter.view.dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        presenter.expandSubscription = null;
        presenter.view.dismissProgress();
        presenter.view.onExpandFaild(e);
    }

    public void notifyExpandSuccess(List<DepartNode> subNodes) {
        presenter.view.onExpandSuccess(expandOrgId, expandNode, subNodes);
    }
}
