/*
 * Loads the friend groups held by _IMManager's MyFriends off the main thread and lets subclasses
 * turn them into results. Group-change callbacks from the SDK are pushed into a PublishSubject,
 * debounced, and turned into loadGroups calls on the main thread. loadGroups runs fetchGroups on
 * an io thread, where it replaces friendGroups, renames the default group and calls the
 * onBeforeLoad and onGroupLoaded hooks. onLoadError then runs on the main thread, and
 * onLoadFinished starts one more load if a request came in meanwhile. release drops the SDK
 * observer and both subscriptions.
 */
package com.nd.module_im.friend.contract.impl;

import android.content.res.Resources;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.CrashReportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IFriendGroupChangedObserver;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

abstract class AbstractFriendGroupPresenter implements IFriendGroupChangedObserver {
    /**
     * Replaced wholesale on the io thread by each fetch and read by subclasses in onLoadError; it
     * becomes null if the SDK returns no list.
     */
    protected List<FriendGroup> friendGroups = new ArrayList<>();
    private Resources resources;

    /**
     * Exists only when constructed with observeChanges; without it, the group-change callbacks do
     * nothing.
     */
    private PublishSubject<?> groupChangeSubject;
    private Subscription loadSubscription;
    private Subscription debounceSubscription;
    /**
     * However many loadGroups calls arrive during one load, they produce only a single follow-up
     * load.
     */
    private boolean reloadPending;

    public AbstractFriendGroupPresenter(Resources resources) {
        this(resources, true);
    }

    public AbstractFriendGroupPresenter(Resources resources, boolean observeChanges) {
        this.resources = resources;
        if (observeChanges) {
            _IMManager.instance.getMyFriends().addFriendGroupChangedObserver(this);

            groupChangeSubject = PublishSubject.create();
            // The 80 ms debounce collapses bursts: three change events 10 ms apart produce one
            // loadGroups, 80 ms after the last event, delivered on the main thread.
            debounceSubscription = groupChangeSubject.debounce(80, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            loadGroups();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            CrashReportManager.postException(throwable);
                        }
                    });
        }
    }

    /**
     * Unsubscribing the running load drops its pending main-thread callbacks, so onLoadError is
     * not reached after release.
     */
    public void release() {
        _IMManager.instance.getMyFriends().removeFriendGroupChangedObserver(this);
        if (debounceSubscription != null) {
            debounceSubscription.unsubscribe();
            debounceSubscription = null;
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    protected void loadGroups() {
        // A load that is still running is not restarted, so a call made during a load is queued
        // and runs once that load ends.
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            loadSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    runFetch(subscriber);
                }

                public void runFetch(Subscriber<? super Void> subscriber) {
                    fetchGroups(subscriber);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<Void>() {
                  @Override public void call(Void aVoid) {
                      onDone(aVoid);
                  }

                  public void onDone(Void aVoid) {
                      onLoadError(null);
                      onLoadFinished();
                  }
              }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                onLoadError(throwable);
                                onLoadFinished();
                            }
                        });
        } else {
            reloadPending = true;
        }
    }

    private void onLoadFinished() {
        // Clearing the subscription first lets the follow-up loadGroups start at once instead of
        // being queued again.
        loadSubscription = null;
        if (reloadPending) {
            reloadPending = false;
            loadGroups();
        }
    }

    private void fetchGroups(Subscriber<? super Void> subscriber) {
        try {
            friendGroups = _IMManager.instance.getMyFriends().getFriendGroupList();
            if (friendGroups != null) {
                onBeforeLoad();
                for (FriendGroup group : friendGroups) {
                    // Group id 0 gets its name from the im_chat_friend_my_friends string resource,
                    // replacing the name the SDK returned.
                    if (group.getFriendGroupId() == 0) {
                        group.setName(resources.getString(R.string.im_chat_friend_my_friends));
                    }

                    onGroupLoaded(group);
                }
            }
            // onNext(null) drives the success path; an exception thrown by the SDK or by a hook
            // goes to onError instead.
            subscriber.onNext(null);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Runs on the io thread once per group, after that group's name has been fixed; the default
     * does nothing.
     */
    protected void onGroupLoaded(FriendGroup group) { }

    /**
     * Runs on the io thread before the group loop, and only when the SDK returned a list.
     */
    protected void onBeforeLoad() { }

    // Called on the main thread once loading ends; error is null when loading succeeded.
    protected abstract void onLoadError(Throwable error);

    @Override
    public void onInitFriendGroup() {
        if (groupChangeSubject != null) {
            groupChangeSubject.onNext(null);
        }
    }

    @Override
    public void onAddFriendGroup(FriendGroup friendGroup) {
        onInitFriendGroup();
    }

    @Override
    public void onRemoveFriendGroup(long l) {
        onInitFriendGroup();
    }

    @Override
    public void onRenameFriendGroup(FriendGroup friendGroup) {
        onInitFriendGroup();
    }
}
