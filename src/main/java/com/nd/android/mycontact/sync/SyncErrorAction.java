/*
 * Error callback of a sync: it passes the error to every listener, then reports
 * onSyncFinished(false), then clears the subscription so isSyncing becomes false.
 */
package com.nd.android.mycontact.sync;

import rx.functions.Action1;

/**
 * 同步出错
 */
class SyncErrorAction implements Action1<Throwable> {

    SyncErrorAction(SyncManager manager) {
        this.manager = manager;
    }

    final SyncManager manager;

    @Override
    public void call(Throwable throwable) {
        onSyncError(throwable);
    }

    public void onSyncError(Throwable ex) {
        manager.notifyError((Exception)ex);
        manager.notifySyncFinished(false);

        manager.subscription = null;
    }
}
