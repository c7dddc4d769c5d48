/*
 * Caches business nick names per uid and builds streams that join a user's or friend's display
 * name with that nick. A lookup first emits the cached nick, or an empty string. It then emits a
 * fresh value fetched on the io scheduler, followed by any later changes. On a cache miss a shared
 * provider observer is registered for the uid. When a provider reports a change, that observer
 * refetches the nick, writes it to the cache on the main thread and publishes it through a subject
 * that each open stream filters by uid.
 */
package com.nd.module_im.contactCache;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * A service for caching and retrieving BusinessNickName
 */
public class BusinessNickNameCacheManager {
    private static BusinessNickNameCacheManager instance;

    /**
     * Creates the instance lazily on first call, checking again inside the class lock so two
     * threads racing past the first null check still build only one.
     */
    public static BusinessNickNameCacheManager getInstance() {
        if (instance == null) {
            synchronized (BusinessNickNameCacheManager.class) {
                if (instance == null) {
                    instance = new BusinessNickNameCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps uid to business nick name, holding up to 3000 entries, each kept for 24 * 60 * 60 *
     * 1000 = 86,400,000 ms. The combine steps below also store empty strings here.
     */
    protected final ExpiringLruCache<String, CharSequence> mBusNickNameCache = new ExpiringLruCache<>(3000, 24 * 60 * 60 * 1000);
    /**
     * Carries nick updates from the provider observer to every open stream; a PublishSubject
     * delivers only the updates that arrive after a stream subscribes.
     */
    protected final PublishSubject<NickValue> mBusNickNamePublishSubject = PublishSubject.create();

    protected BusinessNickNameCacheManager() {

    }

    protected Observable<CharSequence> getBusinessNickNameObservable(final String uid) {
        final CharSequence cached = mBusNickNameCache.get(uid);
        // Observers are registered only on a cache miss, so once any value for the uid has been
        // cached, even an empty one, later calls skip registration.
        if (cached == null) {
            addObserver(uid, mIKvDataObserver);
        }

        // Starting with an empty string lets combineLatest in the callers produce a name at once
        // instead of waiting for the io lookup.
        Observable<CharSequence> cachedObservable = Observable.just("");
        if (!TextUtils.isEmpty(cached)) {
            cachedObservable = Observable.just(cached);
        }

        // Three sources are merged: the cached-or-empty value, a one-shot io lookup delivered on
        // the main thread, and live updates from the subject. The subject never completes, so the
        // result stays open until unsubscribed.
        return cachedObservable
                .mergeWith(Observable.create(new Observable.OnSubscribe<CharSequence>() {
                    @Override
                    public void call(Subscriber<? super CharSequence> subscriber) {
                        CharSequence newVal = getBusinessNickName(uid);
                        // Emits only a value that differs from what was already shown; with no
                        // cached value the comparison against null fails, so the looked-up value
                        // is emitted.
                        if (!newVal.equals(cached)) {
                            subscriber.onNext(newVal);
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .mergeWith(getBusinessNickNameObservableKeepAction(uid));
    }

    /**
     * Narrows the shared subject to updates whose key equals uid and unwraps the nick.
     */
    protected Observable<CharSequence> getBusinessNickNameObservableKeepAction(final String uid) {
        return mBusNickNamePublishSubject.filter(new Func1<NickValue, Boolean>() {
            @Override
            public Boolean call(NickValue nickValue) {
                return nickValue.key.equals(uid);
            }
        }).map(new Func1<NickValue, CharSequence>() {
            @Override
            public CharSequence call(NickValue nickValue) {
                return nickValue.value;
            }
        });
    }

    /**
     * Example: display name "Ann" and nick "-Sales" give "Ann-Sales", joined with no separator and
     * re-emitted whenever either source emits. An empty uid yields a stream that completes without
     * items.
     */
    public Observable<CharSequence> getNameWithBusinessNameObservable(final String uid) {
        return TextUtils.isEmpty(uid) ? Observable.<CharSequence>empty() :
                Observable.combineLatest(getContactCacheManagerProxy().getDisplayName(ContactCacheType.USER, uid),
                        getBusinessNickNameObservable(uid),
                        new Func2<CharSequence, CharSequence, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence displayName, CharSequence businessNickName) {
                                StringBuilder displayText = new StringBuilder().append(displayName).append(businessNickName);
                                // Writes each combined nick back to the cache, so the next lookup
                                // for this uid starts from it.
                                update(uid, businessNickName);
                                return displayText;
                            }
                        });
    }

    /**
     * Same as the method above, except the display name comes from the friend cache.
     */
    public Observable<CharSequence> getFriendNameWithBusinessNameObservable(final String uid) {
        return TextUtils.isEmpty(uid) ? Observable.<CharSequence>empty() :
                Observable.combineLatest(FriendCacheUtils.getFriendDisplayName(false, uid),
                getBusinessNickNameObservable(uid),
                new Func2<CharSequence, CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence displayName, CharSequence businessNickName) {
                        StringBuilder displayText = new StringBuilder().append(displayName).append(businessNickName);
                        update(uid, businessNickName);
                        return displayText;
                    }
                });
    }

    protected ContactCacheManagerProxy getContactCacheManagerProxy() {
        return ContactCacheManagerProxy.getInstance();
    }

    protected void update(String uid, CharSequence businessNick) {
        mBusNickNameCache.put(uid, businessNick);
    }

    protected void remove(String uid) {
        mBusNickNameCache.remove(uid);
    }

    /**
     * Registers the observer with every business nick name provider under the uid key; a null
     * provider list makes this a no-op.
     */
    protected void addObserver(String uid, IKvDataObserver iKvDataObserver) {
        List<IKvDataProvider> iKvDataProviders = BusinessNickNameHelper.getBusinessNickNameProvider();

        if (iKvDataProviders != null) {
            for (IKvDataProvider item : iKvDataProviders) {
                item.addObserver(uid, iKvDataObserver);
            }
        }
    }

    /**
     * Detaches the observer from each provider; the provider call takes only the observer, so the
     * uid is not passed on.
     */
    protected void removeObserver(String uid, IKvDataObserver iKvDataObserver) {
        List<IKvDataProvider> iKvDataProviders = BusinessNickNameHelper.getBusinessNickNameProvider();
        if (iKvDataProviders != null) {
            for (IKvDataProvider item : iKvDataProviders) {
                item.removeObserver(iKvDataObserver);
            }
        }
    }

    /**
     * Calls removeObserver once per uid in the cache snapshot, each time with the same shared
     * observer; with an empty cache no provider is touched.
     */
    protected void removeAllObserver() {
        Map<String, CharSequence> keys = mBusNickNameCache.snapshot();
        Iterator<Map.Entry<String, CharSequence>> it = keys.entrySet().iterator();
        while (it.hasNext()) {
            String hotFlush = it.next().getKey();
            removeObserver(hotFlush, mIKvDataObserver);
        }
    }

    /**
     * Observers must go first: removeAllObserver reads its keys from the cache, which evictAll
     * then empties.
     */
    public void clear() {
        removeAllObserver();
        mBusNickNameCache.evictAll();
    }

    /**
     * Blocking lookup; the callers in this class run it on the io scheduler.
     */
    protected CharSequence getBusinessNickName(String uid) {
        return BusinessNickNameHelper.getBusinessNickName(uid);
    }

    //update business nick name
    @UiThread
    protected void updateBusinessNick(String uid, CharSequence charSequence) {
        // The cache is written before the update is published, so a subscriber reacting to the
        // update reads the same value back from the cache.
        BusinessNickNameCacheManager.this.update(uid, charSequence);
        mBusNickNamePublishSubject.onNext(new NickValue(uid, charSequence));
    }

    /**
     * Shared by every uid registration. On a provider change it looks up the nick for the changed
     * key on the io scheduler and hands it to updateBusinessNick on the main thread, as that
     * method's UiThread rule requires.
     */
    protected final IKvDataObserver mIKvDataObserver = new IKvDataObserver() {

        @Override
        public void onChange(KvDataProviderBase provider, final String nickKey, String action) {
            Observable.create(new Observable.OnSubscribe<CharSequence>() {
                @Override
                public void call(Subscriber<? super CharSequence> subscriber) {
                    try {
                        subscriber.onNext(getBusinessNickName(nickKey));
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // A failed lookup is printed and passed to onError, which the subscriber
                        // below ignores, so no update is published.
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())//run the async code in thread pool
                    .observeOn(AndroidSchedulers.mainThread())//retrieve results in ui thread
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CharSequence sequence) {
                            updateBusinessNick(nickKey, sequence);
                        }
                    });
        }
    };

    /**
     * Pairs a uid with its nick so one subject can serve every uid; the keep-action stream filters
     * on key.
     */
    static class NickValue {
        final String key;
        final CharSequence value;

        public NickValue(String key, CharSequence value) {
            this.key = key;
            this.value = value;
        }
    }
}
