/*
 * When subscribed, loads the sub-organizations under one virtual-org node through the presenter's
 * vorgManager and sorts them. It wraps each as a VOrgNode via presenter.createOrgNode and emits
 * the list once, then onCompleted. Exceptions are printed and sent to onError instead.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.common.OrgTreeSortUtil;
import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ExpandOnSubscribe implements Observable.OnSubscribe<List<VOrgNode>>{

    final OrgTreePresenterBase presenter;
    final VOrgNode node;

    ExpandOnSubscribe(OrgTreePresenterBase presenter, VOrgNode node){
        this.presenter = presenter;
        this.node = node;
    }

    @Override
    public void call(Subscriber<? super List<VOrgNode>> subscriber) {
        loadChildren(subscriber);
    }

    public void loadChildren(Subscriber<? super List<VOrgNode>> subscriber){
        boolean failed = false;
        try {
            long pId = node.getId();
            // The node whose id matches the virtual organization itself is queried with parent id
            // 0, and that 0 also becomes each created child's parent id.
            if(node.getId() == VORGManager.getInstance().getVOrganizationId()){
                pId = 0;
            }
            List<Organization> orgs = presenter.vorgManager.getSubOrganization(pId, -1, 0);
            OrgTreeSortUtil.sortOrgTreeOrg(orgs);

            // No sub-organizations yields onNext(null) rather than an empty list; the finally
            // block still sends onCompleted.
            if (orgs == null || orgs.size() == 0) {
                subscriber.onNext(null);
                return;
            }
            List<VOrgNode> vorgs = new ArrayList<>();
            if (orgs.size() != 0) {
                for (Organization vo : orgs) {
                    vorgs.add(presenter.createOrgNode(pId, vo));
                }
            }
            subscriber.onNext(vorgs);
        }catch(Exception e){
            e.printStackTrace();
            failed = true;
            subscriber.onError(e);
        }finally{
            // The failed flag keeps onCompleted from following onError, so exactly one terminal
            // event is delivered.
            if (!failed) {
                subscriber.onCompleted();
            }
        }
    }
}
