/*
 * Success callback of a sync: it receives the single null item emitted after synchronization and
 * reports onSyncFinished(true) to every listener.
 */
package com.nd.android.mycontact.sync;

import rx.functions.Action1;

/**
 * 同步成功
 */
class SyncSuccessAction implements Action1<Void> {

    SyncSuccessAction(SyncManager manager) {
        this.manager = manager;
    }

    final SyncManager manager;

    @Override
    public void call(Void aVoid) {
        onSyncSucceeded(aVoid);
    }

    public void onSyncSucceeded(Void res) {
        manager.notifySyncFinished(true);
    }
}
