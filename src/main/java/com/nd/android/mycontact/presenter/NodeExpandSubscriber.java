/*
 * Handles the result of loading one tree node's children by passing the bundle to the presenter's
 * onExpandLoaded. That method adds the children under the node and tells the view whether the node
 * has any. Completion hides progress and clears expandSubscription. An error prints the stack
 * trace, shows the load-failed toast and hides progress.
 */
package com.nd.android.mycontact.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.app.factory.tbdx.R;

import rx.Subscriber;

class NodeExpandSubscriber extends Subscriber<OrgTreePresenter2.OrgNodeBundle> {

    final OrgTreePresenter2 presenter;
    final TreeNode2 node;

    NodeExpandSubscriber(OrgTreePresenter2 presenter, TreeNode2 node) {
        this.presenter = presenter;
        this.node = node;
    }

    @Override
    public void onNext(OrgTreePresenter2.OrgNodeBundle orgNodeBundle) {
        onNodesLoaded(orgNodeBundle);
    }

    @Override
    public void onCompleted() {
        presenter.view.dismissProgress();
        presenter.expandSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        ThrowableExtension.printStackTrace(e);
        presenter.view.toast(R.string.tree_data_load_faild);
        presenter.view.dismissProgress();
    }

    public void onNodesLoaded(OrgTreePresenter2.OrgNodeBundle bundle) {
        presenter.onExpandLoaded(node, bundle);
    }
}
