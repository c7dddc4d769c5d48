/*
 * Stores a pinned ("top") timestamp for one folded conversation in a SharedPreferences file named
 * after the current user, and announces every change. setTopTime and clearTopTime do their write
 * on the io scheduler. Each then emits the new value on a PublishSubject and tells the IM manager
 * that the conversation list changed. Readers either take one snapshot through observeTopTime or
 * follow observeTopTimeChanges, which merges that snapshot with later emissions. The preferences
 * are opened on first use and cached for the life of the instance.
 */
package com.nd.module_im.viewInterface.folded;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Keeps the top time of a folded recent conversation in per-user preferences
 * and publishes its changes.
 */
public class FoldedTopStore {
    private String conversationId;
    private SharedPreferences preferences;
    /**
     * A PublishSubject replays nothing to late subscribers, which is why observeTopTimeChanges
     * starts with a read of the stored value.
     */
    private PublishSubject<Long> topTimeSubject = PublishSubject.create();

    public FoldedTopStore(String conversationId) {
        this.conversationId = conversationId;
    }

    private SharedPreferences getPreferences() {
        // Opened lazily and cached, so the user id is read only once, on the first access from any
        // method.
        if (preferences == null) {
            // Appending the current user id gives each account its own preference file, so pins of
            // one user never show for another.
            preferences = AppFactory.instance().getApplicationContext().getSharedPreferences(
                    "SP_FOLDED_RECENT_CONVERSATION_CONFIG_" + UCManager.getInstance().getCurrentUserId(),
                    Context.MODE_PRIVATE
            );
        }

        return preferences;
    }

    public void setTopTime(final long topTime) {
        RxJavaUtils.safeSubscribe(
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        SharedPreferences.Editor preferences = getPreferences().edit();
                        // Several conversations share one file; the conversation id in the key
                        // keeps their values apart.
                        preferences.putLong("KEY_FOLDED_TOP_TIME_" + conversationId, topTime);
                        // apply updates the in-memory map at once and writes to disk later, so a
                        // getTopTime call made after this sees the new value.
                        preferences.apply();
                        // Emitted only after the write, so a subscriber reacting to it and calling
                        // getTopTime reads the same value.
                        topTimeSubject.onNext(topTime);
                        _IMManager.instance.notifyConversationListChanged();
                        // The Void observable emits nothing; completing only ends the subscription
                        // held by safeSubscribe.
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
        );
    }

    public void clearTopTime() {
        RxJavaUtils.safeSubscribe(
                Observable.create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(Subscriber<? super Void> subscriber) {
                        SharedPreferences.Editor preferences = getPreferences().edit();
                        preferences.remove("KEY_FOLDED_TOP_TIME_" + conversationId);
                        preferences.apply();
                        // Emits 0 for a cleared pin because getTopTime also returns 0 for a
                        // missing key, so both paths agree that 0 means not pinned.
                        topTimeSubject.onNext(0L);
                        _IMManager.instance.notifyConversationListChanged();
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
        );
    }

    public long getTopTime() {
        // A missing key yields 0; callers treat any value above 0 as pinned.
        return getPreferences().getLong("KEY_FOLDED_TOP_TIME_" + conversationId, 0);
    }

    public Observable<Long> observeTopTime() {
        // Emits exactly one value and then completes, with the preference read moved to the io
        // scheduler.
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(getTopTime());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<Long> observeTopTimeChanges() {
        // The snapshot comes first, then each set or clear. For example, with 5000 stored,
        // setTopTime(9000) followed by clearTopTime emits 5000, 9000, 0. The subject never
        // completes, so this stream stays open until the caller unsubscribes.
        return observeTopTime().mergeWith(topTimeSubject.asObservable()).subscribeOn(Schedulers.io());
    }

}
