/*
 * Forwards the outcome of an organization sync from SyncManager to the presenter's view;
 * OrgTreePresenter2 adds this listener in init and removes it in destroy.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.sync.SyncManager;

class OrgSyncListener implements SyncManager.SyncListener {

    final OrgTreePresenter2 presenter;

    OrgSyncListener(OrgTreePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSyncFinished(boolean status) {
        // After a successful sync, the tree load held in searchSubscription (set by loadTree) and
        // any expand load are unsubscribed before the view is told.
        if (status) {
            if (presenter.searchSubscription != null) {
                presenter.searchSubscription.unsubscribe();
            }
            if (presenter.expandSubscription != null) {
                presenter.expandSubscription.unsubscribe();
            }
        }
        presenter.view.onSynOrg(status);
    }

    @Override
    public void onError(Exception e) {
        presenter.view.onError(e);
    }
}
