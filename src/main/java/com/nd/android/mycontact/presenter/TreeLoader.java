/*
 * Fills the presenter's tree in the background and emits the presenter's TreeNodeManager once it
 * is ready. It first resolves the organization: from the current user when rootOrgId is -1,
 * otherwise from the given id and name. It then loads either the root level alone or the root
 * level plus the path down to expandOrgId.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.TreeNodeManager;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the organization and fills the tree.
 *
 */
class TreeLoader implements Observable.OnSubscribe<TreeNodeManager> {

    final OrgTreePresenter2 presenter;

    TreeLoader(OrgTreePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super TreeNodeManager> subscriber) {
        loadTree(subscriber);
    }

    public void loadTree(Subscriber<? super TreeNodeManager> subscriber) {
        try {
            if (presenter.rootOrgId == -1) {
                presenter.loadCurrentOrganization();
            } else {
                presenter.initOrganization(presenter.rootOrgId, presenter.rootOrgName);
            }
            // Only a positive expandOrgId loads the path; 0 and -1 both load the root level alone.
            if (presenter.expandOrgId > 0) {
                presenter.loadExpandedData();
            } else {
                presenter.loadRootData();
            }
            subscriber.onNext(presenter.tree);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

}
