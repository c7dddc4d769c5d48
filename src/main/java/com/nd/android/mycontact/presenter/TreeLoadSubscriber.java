/*
 * Receives the filled tree from TreeLoader on the main thread, hands it to the view, and then lets
 * the presenter show any node requested at construction. A failure prints the trace and tells the
 * view that loading failed.
 */
package com.nd.android.mycontact.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.mycontact.tree.TreeNodeManager;

import rx.Subscriber;

class TreeLoadSubscriber extends Subscriber<TreeNodeManager> {

    final OrgTreePresenter2 presenter;

    TreeLoadSubscriber(OrgTreePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(TreeNodeManager treeNodeManager) {
        onTreeLoaded(treeNodeManager);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ThrowableExtension.printStackTrace(e);
        presenter.view.onLoadTreeFaild();
    }

    public void onTreeLoaded(TreeNodeManager treeNodeManager) {
        // The view gets the tree before expandPendingNode asks it to show a node found in that
        // tree.
        presenter.view.onLoadTreeSucs(treeNodeManager);
        presenter.expandPendingNode();
    }
}
