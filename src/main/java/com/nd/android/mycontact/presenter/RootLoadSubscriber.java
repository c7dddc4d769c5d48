/*
 * Forwards the loaded root virtual-org nodes to view.onInitVOrgComplete.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.app.factory.tbdx.R;

import java.util.List;

import rx.Subscriber;

class RootLoadSubscriber extends Subscriber<List<VOrgNode>>{

    final OrgTreePresenterBase presenter;

    RootLoadSubscriber(OrgTreePresenterBase presenter){
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // Completion and error both hide progress and clear presenter.loadSubscription; the error
        // path also toasts the load-failure string.
        presenter.view.dismissProgress();
        presenter.loadSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.dismissProgress();
        presenter.view.toast(R.string.tree_load_fail_text);
        presenter.loadSubscription = null;
    }

    @Override
    public void onNext(List<VOrgNode> list) {
        onRootLoaded(list);
    }

    public void onRootLoaded(List<VOrgNode> nodes){
        presenter.view.onInitVOrgComplete(nodes);
    }
}
