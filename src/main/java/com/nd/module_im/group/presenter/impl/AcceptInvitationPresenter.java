/*
 * Accepts a group invitation by gid. The blocking SDK call runs on an io thread and the outcome
 * comes back on the main thread; the view shows a pending state first, and that state is cleared
 * on completion or error. A new call unsubscribes the previous one, so only the latest accept
 * reports to the view.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.presenter.IAcceptInvitationPresenter;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AcceptInvitationPresenter implements IAcceptInvitationPresenter {

    private IView mView;
    private Subscription mAcceptSub;

    public AcceptInvitationPresenter(IView view) {
        mView = view;
    }

    @Override
    public void accept(final String gid) {
        // Cancelling an earlier accept keeps its callbacks from reaching the view once a new one
        // starts.
        if (mAcceptSub != null) {
            mAcceptSub.unsubscribe();
        }

        mView.acceptPending();

        mAcceptSub = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    _IMManager.instance.getMyGroups().acceptInvitation(gid);
                    // null is emitted because Void has no value; onNext only signals success.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the field means the next accept has no finished subscription to
                        // unsubscribe.
                        mAcceptSub = null;
                        mView.clearAcceptPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mAcceptSub = null;
                        // The failure is reported before pending is cleared, the same order as
                        // success, where onNext precedes onCompleted.
                        mView.onAcceptFaild(e);
                        mView.clearAcceptPending();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mView.onAcceptSuccess();
                    }
                });
    }
}
