/*
 * Loads the top-level departments of the organization supplied by the presenter's view when
 * subscribed. It sorts them, converts each through the presenter's buildNode, emits the whole list
 * once and then completes. It mirrors ExpandNodeLoader but starts from the organization instead of
 * a department node. Any exception, including one from a null organization, goes to onError.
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
 * Loads the top level departments of the organization.
 */
class RootNodesLoader implements Observable.OnSubscribe<List<DepartNode>> {

    final OrgTreePresenter presenter;

    RootNodesLoader(OrgTreePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super List<DepartNode>> subscriber) {
        loadRootNodes(subscriber);
    }

    public void loadRootNodes(Subscriber<? super List<DepartNode>> subscriber) {
        try {
            List<DepartNode> list = new ArrayList<>();
            List<OrgNode> departs = presenter.view.getOrganization().getSubOrgNodes(-1, 0);
            OrgTreeSortUtil.sortOrgTreeOrgNode(departs);
            // A null department list yields an empty emitted list rather than null.
            if (departs != null) {
                for (OrgNode node : departs) {
                    list.add(presenter.buildNode(node));
                }
            }
            subscriber.onNext(list);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
