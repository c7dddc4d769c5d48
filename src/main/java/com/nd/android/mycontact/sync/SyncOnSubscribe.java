/*
 * Background body of a sync run: it asks the manager for the organization and, if one exists,
 * marks it local and triggers its synchronization, then emits a single null item on success. With
 * no organization it only completes, so listeners get no onSyncFinished call and only the
 * subscription is reset.
 */
package com.nd.android.mycontact.sync;

import com.nd.smartcan.accountclient.core.Organization;

import rx.Observable;
import rx.Subscriber;

/**
 * 同步方法
 */
class SyncOnSubscribe implements Observable.OnSubscribe<Void> {
    SyncOnSubscribe(SyncManager manager) {
        this.manager = manager;
    }

    final SyncManager manager;

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        runSync(subscriber);
    }

    public void runSync(final Subscriber<? super Void> subscriber) {
        Organization organization = manager.getOrganization2();

        if (null == organization) {
            // 无组织机构时终止同步
            subscriber.onCompleted();
        } else {
            // 直接同步
            try {
                organization.setLocal(true);
                organization.triggerSynchronize();

                subscriber.onNext(null);
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            } finally {
                subscriber.onCompleted();
            }
        }
    }
}
