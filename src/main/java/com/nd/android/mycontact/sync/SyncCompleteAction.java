/*
 * Completion callback of a sync: it clears the manager's subscription, so isSyncing returns false
 * and startSync may start again.
 */
package com.nd.android.mycontact.sync;

import rx.functions.Action0;

/**
 * 同步完成
 */
class SyncCompleteAction implements Action0 {

    SyncCompleteAction(SyncManager manager) {
        this.manager = manager;
    }

    final SyncManager manager;

    @Override
    public void call() {
        manager.subscription = null;
    }
}
