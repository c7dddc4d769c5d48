/*
 * Presents the department tree: loadTree, expandNode and search each build an Rx Observable that
 * works on the io scheduler and delivers on the main thread. Each stores its Subscription in a
 * field. A non-null field marks work in progress, so a repeated call is ignored until the field is
 * cleared: LoadSubscriber clears it for loads, cancelSearch for search. buildNode turns an OrgNode
 * into a DepartNode labelled with an optional alias, and destroy unsubscribes whatever is still
 * held.
 */
package com.nd.android.mycontact.presenter;

import android.text.TextUtils;

import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.android.mycontact.tree.node.NodeFactory;
import com.nd.android.mycontact.tree.node.NodeType2;
import com.nd.android.mycontact.view2.OrgTreeContract;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrgTreePresenter implements OrgTreeContract {

    /**
     * Package-private so the subscriber classes in this package can call back into the view.
     */
    OrgTreeContract.OrgTreeView view;

    Subscription loadSubscription;
    Subscription expandSubscription;
    Subscription searchSubscription;


    public OrgTreePresenter(OrgTreeContract.OrgTreeView view) {
        this.view = view;
    }

    /**
     * Returns null for null input. Otherwise asks NodeFactory for a Depart node keyed by node id
     * and parent id and attaches the source OrgNode; the cast relies on the factory returning a
     * DepartNode for NodeType2.Depart.
     */
    final DepartNode buildNode(OrgNode ote) {
        if (ote == null) {
            return null;
        }
        long pId = ote.getParentId();
        DepartNode sp = (DepartNode) NodeFactory.INSTANCE.createNode(NodeType2.Depart, ote.getNodeId(), pId, getDisplayName(ote));
        sp.setOrgNode(ote);
        return sp;
    }

    /**
     * Looks up the alias under the node id as a decimal string. Example: alias "Sales" for node 42
     * named "Dept A" gives "Sales(Dept A)"; no provider or an empty alias gives "Dept A".
     */
    private String getDisplayName(OrgNode ote) {
        String displayname = null;
        // 当有自定义别名的ProviderName时，取别名。
        IKvDataProvider nameMapper = AppFactory.instance().getDataCenter().getKvProvider(view.getOrgNodeAliasNameProviderName());
        if (nameMapper != null) {
            displayname = nameMapper.getString(ote.getNodeId() + "");
        }
        // 当这个存在时，显示“别名(组织名)”的形式，否则显示“组织名”。
        if (!TextUtils.isEmpty(displayname)) {
            displayname = displayname + "(" + ote.getNodeName() + ")";
        }
        if (TextUtils.isEmpty(displayname)) {
            displayname = ote.getNodeName();
        }
        return displayname;
    }

    @Override
    public void loadTree() {
        if(loadSubscription == null) {
            view.showProgress();
            // io keeps loading off the UI thread, while observeOn runs the subscriber callbacks
            // that touch the view on the main thread.
            loadSubscription = Observable.create(new RootNodesLoader(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadSubscriber(this));
        }
    }

    @Override
    public void expandNode(int position, DepartNode node) {
        // A second expand while one runs is dropped, not queued, so its position and node are
        // lost.
        if(expandSubscription == null) {
            view.showProgress();
            expandSubscription = Observable.create(new ExpandNodeLoader(this, node))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ExpandSubscriber2(this, position, node));
        }
    }

    @Override
    public void search(String keyWord, int start, int limit, boolean isFilter) {
        if(searchSubscription == null) {
            view.showProgress();
            searchSubscription = Observable.create(new SearchLoader(this, isFilter, keyWord, start, limit))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchResultSubscriber(this));
        }
    }

    @Override
    public void cancelSearch() {
        // The field is cleared here, so a later search can start.
        if(searchSubscription != null){
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
    }

    @Override
    public void destroy() {
        // Unsubscribing stops callbacks from reaching a view that is going away; the fields keep
        // their values.
        if(loadSubscription != null){
            loadSubscription.unsubscribe();
        }

        if(expandSubscription != null){
            expandSubscription.unsubscribe();
        }

        if(searchSubscription != null){
            searchSubscription.unsubscribe();
        }
    }
}
