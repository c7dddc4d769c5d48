package com.nd.module_im.im.util;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * The IM's clock while the component runs: a tick each minute on the main thread, from init to
 * release, so that shown times ("3 minutes ago") stay current.
 */
public enum ShareFileHelper {
    INSTANCE;

    private final PublishSubject<Void> mTicks = PublishSubject.create();
    private Subscription mTimer;

    public synchronized void init(Context context) {
        if (mTimer != null) {
            return;
        }
        mTimer = Observable.interval(1, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mTicks.onNext(null);
                    }
                });
    }

    public synchronized void release() {
        if (mTimer != null) {
            mTimer.unsubscribe();
            mTimer = null;
        }
    }

    public Observable<Void> tickObservable() {
        return mTicks.asObservable();
    }
}
