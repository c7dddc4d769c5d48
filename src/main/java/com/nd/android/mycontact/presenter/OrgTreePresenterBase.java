package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.tree.node.NodeFactory;
import com.nd.android.mycontact.tree.node.NodeType2;
import com.nd.android.mycontact.tree.node.VOrgNode;
import com.nd.android.mycontact.view2.VOrgContract;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The tree of a virtual organisation: its organisations level by level, and a search by name.
 * One load, expand and search at a time; each runs off the main thread and reports to the view.
 */
public class OrgTreePresenterBase implements VOrgContract {
    final VOrgContract.VOrgView view;
    final VORGManager vorgManager = VORGManager.getInstance();
    Subscription loadSubscription;
    Subscription expandSubscription;
    Subscription searchSubscription;

    public OrgTreePresenterBase(VOrgContract.VOrgView view) {
        this.view = view;
    }

    /** The virtual organisation itself. */
    Organization getCurrentOrganization() throws DaoException {
        return vorgManager.getVOrganization();
    }

    /** The organisations at the top of the virtual organisation (all of them). */
    List<Organization> getSubOrganizations(Organization org) throws DaoException {
        return vorgManager.getSubOrganization(0, -1, 0);
    }

    VOrgNode createOrgNode(long parentId, Organization org) {
        VOrgNode node = (VOrgNode) NodeFactory.INSTANCE.createNode(NodeType2.VOrg, org.getOrgId(), parentId,
                org.getOrgName());
        node.setOrganization(org);
        return node;
    }

    @Override
    public void loadRoot() {
        if (loadSubscription == null) {
            view.showProgress();
            loadSubscription = Observable.create(new RootLoadOnSubscribe(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RootLoadSubscriber(this));
        }
    }

    @Override
    public void expandNode(int position, VOrgNode node) {
        if (expandSubscription == null) {
            view.showProgress();
            expandSubscription = Observable.create(new ExpandOnSubscribe(this, node))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExpandSubscriber(this, position, node));
        }
    }

    @Override
    public void search(String keyWord, int start, int limit, boolean isFilter) {
        if (searchSubscription == null) {
            view.showProgress();
            searchSubscription = Observable.create(new SearchOnSubscribe(this, keyWord, start, isFilter, limit))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchSubscriber(this));
        }
    }

    @Override
    public void cancelSearch() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
    }

    @Override
    public void reloadTree() {
        destroy();
        loadSubscription = null;
        expandSubscription = null;
        searchSubscription = null;
        loadRoot();
    }

    @Override
    public void destroy() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        if (expandSubscription != null) {
            expandSubscription.unsubscribe();
        }
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }
}
