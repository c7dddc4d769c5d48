/*
 * Receives the children loaded for one expanded virtual-org node. It hands them to
 * view.onExpandVOrgNode with the list position and parent node given at construction; a null list
 * is passed on unchanged.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.app.factory.tbdx.R;

import java.util.List;

import rx.Subscriber;

class ExpandSubscriber extends Subscriber<List<VOrgNode>> {

    final OrgTreePresenterBase presenter;
    final int position;
    final VOrgNode parentNode;

    ExpandSubscriber(OrgTreePresenterBase presenter, int position, VOrgNode parent){
        this.presenter = presenter;
        this.position = position;
        this.parentNode = parent;
    }

    @Override
    public void onCompleted() {
        // Both terminal callbacks clear presenter.expandSubscription and hide progress; the error
        // path also shows the load-failure toast.
        presenter.expandSubscription = null;
        presenter.view.dismissProgress();
    }


    @Override
    public void onError(Throwable e) {
        presenter.expandSubscription = null;
        presenter.view.dismissProgress();
        presenter.view.toast(R.string.tree_load_fail_text);
    }

    @Override
    public void onNext(List<VOrgNode> list) {
        onChildrenLoaded(list);
    }

    public void onChildrenLoaded(List<VOrgNode> children){
        presenter.view.onExpandVOrgNode(position, parentNode, children);
    }
}
