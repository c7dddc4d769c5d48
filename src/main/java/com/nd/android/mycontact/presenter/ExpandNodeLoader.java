/*
 * Loads the direct sub-departments of one department tree node when subscribed, turning each child
 * org node into a tree node through the presenter's buildNode and emitting them as one list.
 * Failures during lookup or conversion go to the subscriber's onError instead of being thrown, so
 * the caller's Observable chain decides threads and handling.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.common.OrgTreeSortUtil;
import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.smartcan.accountclient.core.OrgNode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the sub departments of an expanded department node.
 */
class ExpandNodeLoader implements Observable.OnSubscribe<List<DepartNode>> {

    final OrgTreePresenter presenter;
    final DepartNode node;

    ExpandNodeLoader(OrgTreePresenter presenter, DepartNode node) {
        this.presenter = presenter;
        this.node = node;
    }

    @Override
    public void call(Subscriber<? super List<DepartNode>> subscriber) {
        loadChildNodes(subscriber);
    }


    public void loadChildNodes(Subscriber<? super List<DepartNode>> subscriber) {
        try {
            List<DepartNode> list = new ArrayList<>();
            OrgNode orgNode = node.getOrgNode();
            List<OrgNode> subOrgs = orgNode.getSubOrgNodes(-1, 0);
            OrgTreeSortUtil.sortOrgTreeOrgNode(subOrgs);
            // A null child list leaves the list empty, so onNext still receives an empty list
            // rather than null.
            if (subOrgs != null) {
                for (OrgNode org : subOrgs) {
                    list.add(presenter.buildNode(org));
                }
            }
            // One list is emitted, then completion, so a subscriber sees either onNext followed by
            // onCompleted or only onError.
            subscriber.onNext(list);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
