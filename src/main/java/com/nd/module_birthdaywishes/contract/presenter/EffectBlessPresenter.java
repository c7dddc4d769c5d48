/*
 * Presenter that loads, adds and bulk-writes birthday effect blessings through EffectBlessOperator
 * and passes results to a BlessingView. loadBlessings and saveBlessing build Rx observables
 * composed with RxUtil2.applyIoMainSchedulers and report back through view.setBlessing or
 * view.addBlessing. saveBlessings and updateBlessings hand their writes to ThreadPools.execute and
 * never call back into the view. Each Rx subscription is kept in one CompositeSubscription, which
 * destroy() unsubscribes.
 */
package com.nd.module_birthdaywishes.contract.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_birthdaywishes.contract.BlessingPresenter;
import com.nd.module_birthdaywishes.db.operators.EffectBlessOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.sdk.util.BlessingOrderComparator;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.sdk.util.ThreadPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class EffectBlessPresenter implements BlessingPresenter {

    private BlessingPresenter.BlessingView view;
    /**
     * Holds every subscription from loadBlessings and saveBlessing. Once destroy() has
     * unsubscribed it, RxJava unsubscribes any later-added subscription at once, so their results
     * are dropped.
     */
    private CompositeSubscription subscriptions;

    public EffectBlessPresenter(BlessingPresenter.BlessingView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadBlessings(final String uid, final String parentId) {
        // An absent view or an empty uid or parentId makes the call a silent no-op, and the view
        // receives nothing.
        if (view != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(parentId)) {
            // The context is read once here on the calling thread, and the subscribe body uses
            // that captured value.
            final Context context = view.getContext();
            Subscription subscription = Observable.create(new Observable.OnSubscribe<List<BirthdayWishesEffectBlessing>>() {
                @Override
                public void call(Subscriber<? super List<BirthdayWishesEffectBlessing>> subscriber) {
                    // The literal state "deleted" is passed for exclusion, so rows carrying that
                    // state are left out.
                    List<BirthdayWishesEffectBlessing> blessings = EffectBlessOperator.getEffectBlessingExcludeState(context, uid, parentId, "deleted");
                    // Sorting is skipped for a null or empty list. A null list is still emitted
                    // and then ignored in onBlessingsLoaded.
                    if (blessings != null && !blessings.isEmpty()) {
                        Collections.sort(blessings, new BlessingOrderComparator());
                    }
                    subscriber.onNext(blessings);
                    subscriber.onCompleted();
                }
            }).compose(RxUtil2.<List<BirthdayWishesEffectBlessing>>applyIoMainSchedulers()).subscribe(new Subscriber<List<BirthdayWishesEffectBlessing>>() {
                @Override
                public void onCompleted() {

                }

                void onBlessingsLoaded(List<BirthdayWishesEffectBlessing> effectBlessings) {
                    // A null result leaves the view unchanged, while an empty list is passed on
                    // and replaces what the view shows.
                    if (EffectBlessPresenter.this.view != null && effectBlessings != null) {
                        EffectBlessPresenter.this.view.setBlessing(effectBlessings);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed query is reported as an empty list, so the view is cleared rather
                    // than left stale.
                    onBlessingsLoaded(new ArrayList<BirthdayWishesEffectBlessing>());
                }

                @Override
                public void onNext(List<BirthdayWishesEffectBlessing> effectBlessings) {
                    onBlessingsLoaded(effectBlessings);
                }
            });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void saveBlessing(final String text, final String parentId, final String type, final String uid) {
        // Text, parentId and uid must be non-empty and a context must exist; otherwise nothing is
        // stored and the view is not called.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(parentId) && !TextUtils.isEmpty(uid) && view != null && view.getContext() != null) {
            Subscription subscription = Observable.create(new Observable.OnSubscribe<BirthdayWishesEffectBlessing>() {
                @Override
                public void call(Subscriber<? super BirthdayWishesEffectBlessing> subscriber) {
                    BirthdayWishesEffectBlessing effectBlessing = new BirthdayWishesEffectBlessing();
                    effectBlessing.setParent(parentId);
                    effectBlessing.setUid(uid);
                    effectBlessing.setType(type);
                    effectBlessing.setText(text);
                    // Fixed order value -998877 with local_flag true marks the entry as created
                    // locally. loadBlessings later places it among the others with
                    // BlessingOrderComparator.
                    effectBlessing.setOrder(-998877);
                    // The state is the string "null", not a Java null, so it differs from
                    // "deleted" and stays visible to loadBlessings.
                    effectBlessing.setState("null");
                    effectBlessing.setLocal_flag(true);
                    List<BirthdayWishesEffectBlessing> list = new ArrayList<>();
                    list.add(effectBlessing);
                    // Wrapped in a one-element list to reuse the bulk insert-or-update call.
                    EffectBlessOperator.insertOrUpdateEffectBlessing(view.getContext(), list, parentId, uid);
                    // Emitted only after the insert returns, so addBlessing is called with a
                    // blessing already written.
                    subscriber.onNext(effectBlessing);
                    subscriber.onCompleted();
                }
            }).compose(RxUtil2.<BirthdayWishesEffectBlessing>applyIoMainSchedulers()).subscribe(new Subscriber<BirthdayWishesEffectBlessing>() {
                @Override
                public void onCompleted() {

                }

                void onBlessingAdded(BirthdayWishesEffectBlessing blessing) {
                    if (EffectBlessPresenter.this.view != null) {
                        EffectBlessPresenter.this.view.addBlessing(blessing);
                    }
                }

                // Failures are swallowed, so the view gets no addBlessing call and no error
                // signal.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BirthdayWishesEffectBlessing effectBlessing) {
                    onBlessingAdded(effectBlessing);
                }
            });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void saveBlessings(final List<BirthdayWishesEffectBlessing> blessings, final String parentId, final String uid) {
        // Unlike the other write paths, parentId and uid are not checked here and go to the
        // operator as given.
        if (view != null && view.getContext() != null) {

            final Context context = view.getContext();
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    EffectBlessOperator.insertOrUpdateEffectBlessing(context, blessings, parentId, uid);
                    // The event follows the write on the same pool thread, so a listener receiving
                    // parentId can already read the stored rows.
                    EventBus.postEvent("action_bless_edit", parentId);
                }
            });
        }
    }

    @Override
    public void updateBlessings(final List<BirthdayWishesEffectBlessing> blessings, final String parentId, final String uid) {
        if (view != null && view.getContext() != null) {
            final Context context = view.getContext();
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    // No "action_bless_edit" event is posted after this write, unlike
                    // saveBlessings.
                    EffectBlessOperator.markDeletedEffectBlessing(context, blessings, parentId, uid);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Guarded so a second destroy() call does nothing.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

}
