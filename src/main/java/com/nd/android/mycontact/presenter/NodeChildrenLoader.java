/*
 * Loads both the sub org nodes and the users of one org node when subscribed, sorts each list with
 * OrgTreeSortUtil, and emits them together in one OrgNodeBundle before completing.
 * OrgTreePresenter2.expandNode builds it with the org node looked up by tree node id and runs it
 * on the io scheduler. NodeExpandSubscriber receives the bundle on the main thread.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.common.OrgTreeSortUtil;
import com.nd.smartcan.accountclient.core.OrgNode;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the sub departments and users of one org node.
 *
 */
class NodeChildrenLoader implements Observable.OnSubscribe<OrgTreePresenter2.OrgNodeBundle> {

    final OrgTreePresenter2 presenter;
    final OrgNode node;

    NodeChildrenLoader(OrgTreePresenter2 presenter, OrgNode node) {
        this.presenter = presenter;
        this.node = node;
    }

    @Override
    public void call(Subscriber<? super OrgTreePresenter2.OrgNodeBundle> subscriber) {
        loadNodeChildren(subscriber);
    }

    public void loadNodeChildren(Subscriber<? super OrgTreePresenter2.OrgNodeBundle> subscriber) {
        try {
            OrgTreePresenter2.OrgNodeBundle bundle = new OrgTreePresenter2.OrgNodeBundle();
            bundle.subOrgNodes = node.getSubOrgNodes(-1, 0);
            OrgTreeSortUtil.sortOrgTreeOrgNode(bundle.subOrgNodes);
            bundle.users = node.getUsers(-1, 0);
            OrgTreeSortUtil.sortOrgTreeUser(bundle.users);
            subscriber.onNext(bundle);
            subscriber.onCompleted();
        } catch (Exception e) {
            // Any exception from either query or sort lands here before onNext, so a partial
            // bundle is never emitted.
            subscriber.onError(e);
        }
    }
}
