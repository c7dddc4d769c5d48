/*
 * When subscribed, loads the sub-organizations of the presenter's current organization and sorts
 * them. It wraps each as a VOrgNode with parent id 0 and emits the list. A missing current
 * organization is turned into an exception so it reaches onError.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.common.OrgTreeSortUtil;
import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class RootLoadOnSubscribe implements Observable.OnSubscribe<List<VOrgNode>>{
    final OrgTreePresenterBase presenter;

    RootLoadOnSubscribe(OrgTreePresenterBase presenter){
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super List<VOrgNode>> subscriber) {
        loadRoot(subscriber);
    }

    public void loadRoot(Subscriber<? super List<VOrgNode>> subscriber){
        try {
            // 加载虚拟组织
            Organization org = presenter.getCurrentOrganization();
            if (org == null) {
                throw new Exception("org is null");
            }
            // A null result fails before onNext and is reported through onError.
            List<Organization> orgs = presenter.getSubOrganizations(org);
            OrgTreeSortUtil.sortOrgTreeOrg(orgs);

            List<VOrgNode> vorgs = new ArrayList<>();
            // Unlike the expand loader, no sub-organizations emits an empty list, not null.
            if (orgs.size() != 0) {
                for (Organization vo : orgs) {
                    vorgs.add(presenter.createOrgNode(0, vo));
                }
            }
            subscriber.onNext(vorgs);
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }
}
