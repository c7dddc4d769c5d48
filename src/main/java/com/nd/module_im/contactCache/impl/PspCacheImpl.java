/*
 * Caches official-account details and their display names in two expiring LRU maps keyed by the
 * account id as a string, and loads misses through PspProviderImpl on IO threads. Name lookup
 * tries the name cache, then the detail cache, and otherwise emits the id as a placeholder while
 * it loads. The constructor registers the instance with OAObserverManager. When an account
 * changes, the cached detail is replaced, the account's avatar cache entry is dropped and the name
 * update is posted to the main thread, where it reaches getKeepActionDisplayName subscribers
 * through a PublishSubject.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactDisplayName;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.NameValue;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.exception.GetContactException;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ExpiringLruCache;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PspCacheImpl implements IContactMemoryCache<OfficialAccountDetail>,
        IOAStatusObserver {

    /**
     * Each map holds up to 100 entries, and its second argument is 24*60*60*1000 = 86,400,000.
     */
    protected final ExpiringLruCache<String, CharSequence> mNameCache =
            new ExpiringLruCache<>(100, 24 * 60 * 60 * 1000);
    protected final ExpiringLruCache<String, OfficialAccountDetail> mContactCache =
            new ExpiringLruCache<>(100, 24 * 60 * 60 * 1000);
    protected final IContactDisplayName<OfficialAccountDetail> mContactDisplayName = new PspDisplayNameImpl();
    /**
     * A hot subject, so subscribers see only names published after they subscribe.
     */
    protected final PublishSubject<NameChageObj> mNamePublishSubject = PublishSubject.create();

    protected IContactProvider<OfficialAccountDetail> mContactProvider = new PspProviderImpl();

    public PspCacheImpl() {
        OAObserverManager.getInstance().addOAStatusObserver(this);
    }

    /**
     * Read-through lookup: the provider result is stored only if the provider did not throw.
     */
    protected OfficialAccountDetail getContact(String contactId) throws ContactProviderException {
        OfficialAccountDetail contact = mContactCache.get(contactId);
        if (contact == null) {
            contact = mContactProvider.getContact(contactId);
            mContactCache.put(contactId, contact);
        }
        return contact;
    }

    /**
     * The name is loaded on the subscribing thread, and failures are wrapped in
     * GetContactException tagged PSP with the id.
     */
    private Observable<NameValue> loadDisplayName(final String contactId) {
        return Observable.create(new Observable.OnSubscribe<NameValue>() {
            @Override
            public void call(Subscriber<? super NameValue> subscriber) {
                final int oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    OfficialAccountDetail contact = getContact(contactId);
                    if (contact != null) {
                        CharSequence charSequence = mContactDisplayName.getDisplayName(contact);
                        // Empty names are not cached, so they are fetched again on the next
                        // request.
                        if (!TextUtils.isEmpty(charSequence)) {
                            mNameCache.put(contactId, charSequence);
                        }
                        subscriber.onNext(NameValue.fromValue(charSequence));
                    }
                } catch (ContactProviderException e) {
                    subscriber.onError(new GetContactException(ContactCacheType.PSP, contactId, e));
                } finally {
                    subscriber.onCompleted();
                    Thread.currentThread().setPriority(oldPriority);
                }
            }
        });
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(final ContactCacheType type, final String key) {
        // Filters the shared rename stream down to one type and key, and emits each new name for
        // as long as the caller stays subscribed.
        return mNamePublishSubject.filter(new Func1<NameChageObj, Boolean>() {
            @Override
            public Boolean call(NameChageObj nameChageObj) {
                return nameChageObj.type == type
                        && nameChageObj.key.equals(key);
            }
        }).map(new Func1<NameChageObj, NameValue>() {
            @Override
            public NameValue call(NameChageObj nameChageObj) {
                return NameValue.fromValue(nameChageObj.name);
            }
        });
    }

    @Override
    @NonNull
    public Observable<NameValue> getDisplayName(@NonNull final String contactId) {
        Observable<NameValue> observable;
        // An empty id completes at once without emitting.
        if (TextUtils.isEmpty(contactId)) {
            observable = Observable.empty();
        } else {
            CharSequence cachedName = mNameCache.get(contactId);
            // An empty cached name falls through as a miss.
            if (!TextUtils.isEmpty(cachedName)) {
                observable = Observable.just(NameValue.fromValue(cachedName));
            } else {
                OfficialAccountDetail contact = mContactCache.get(contactId);
                if (contact != null) {
                    // Computed at once from the cached detail and cached even when empty.
                    CharSequence displayName = mContactDisplayName.getDisplayName(contact);
                    mNameCache.put(contactId, displayName);
                    observable = Observable.just(NameValue.fromValue(displayName));
                } else {
                    // Emits fromKey(id) first, then the loaded name on the main thread. On any
                    // error the stream switches to a single fromValue(id), so the id stands in as
                    // the name.
                    observable = Observable.merge(
                            Observable.just(NameValue.fromKey(contactId)),
                            loadDisplayName(contactId)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io()))
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                                @Override
                                public Observable<? extends NameValue> call(Throwable throwable) {
                                    return Observable.just(NameValue.fromValue(contactId));
                                }
                            });
                }
            }
        }
        return observable;
    }

    @Override
    @NonNull
    public Observable<CacheValue<OfficialAccountDetail>> get(@NonNull final String contactId) {
        Observable<CacheValue<OfficialAccountDetail>> observable;
        if (TextUtils.isEmpty(contactId)) {
            observable = Observable.empty();
        } else {
            OfficialAccountDetail OfficialAccountDetail = mContactCache.get(contactId);
            // A hit returns fromCache, and a miss loads through getContact on an IO thread and
            // caches the result.
            if (OfficialAccountDetail != null) {
                observable = Observable.just(CacheValue.fromCache(OfficialAccountDetail));
            } else {
                observable = Observable.create(new Observable.OnSubscribe<CacheValue<OfficialAccountDetail>>() {
                    @Override
                    public void call(Subscriber<? super CacheValue<OfficialAccountDetail>> subscriber) {
                        final int oldPriority = Thread.currentThread().getPriority();
                        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                        try {
                            subscriber.onNext(CacheValue.<OfficialAccountDetail>fromIO(getContact(contactId)));
                        } catch (ContactProviderException e) {
                            subscriber.onError(e);
                        } finally {
                            subscriber.onCompleted();
                            Thread.currentThread().setPriority(oldPriority);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
            }
        }
        return observable;
    }

    @Nullable
    @Override
    public OfficialAccountDetail getFromCache(@NonNull String contactId) {
        // Only a cache read, so it returns null for accounts not yet loaded.
        return mContactCache.get(contactId);
    }

    @UiThread
    protected void updateName(ContactCacheType type, String contactId, String newName) {
        OfficialAccountDetail info = mContactCache.get(contactId);
        // Acts only on accounts already cached and only on non-empty names.
        if (info != null && !TextUtils.isEmpty(newName)) {
            CharSequence charSequence = mNameCache.get(contactId);
            // Publishes only when the name differs from the cached one, so duplicate notices emit
            // nothing.
            if (charSequence == null || !charSequence.equals(newName)) {
                mNameCache.put(contactId, newName);
                NameChageObj nameChageObj = new NameChageObj(type, contactId, newName);
                mNamePublishSubject.onNext(nameChageObj);
            }
        }
    }

    protected void updateContact(String contactId, OfficialAccountDetail newContact) {
        // Replaces existing entries only and never adds new ones.
        if (mContactCache.get(contactId) != null) {
            mContactCache.put(contactId, newContact);
        }
    }

    @Override
    public void remove(String key) {
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    @Override
    public void onOfficialAccountSubed(OfficialAccountDetail officialAccountDetail) {

    }

    @Override
    public void onOfficialAccountUnsubed(OfficialAccountDetail officialAccountDetail) {

    }

    @Override
    public void onOfficialAccountUnCollect(OfficialAccountDetail officialAccountDetail) {

    }

    @Override
    public void onOfficialAccountChanged(final OfficialAccountDetail officialAccountDetail) {
        if (officialAccountDetail != null) {
            // The account uri, turned into a string, is the cache key.
            updateContact(officialAccountDetail.getUri() + "", officialAccountDetail);
            // Drops the cached avatar stored under the public-number type for this uri.
            AvatarManger.instance.removeCache(MessageEntity.PUBLIC_NUMBER,officialAccountDetail.getUri()+"");
            // Hops to the main thread because updateName is marked @UiThread, and any error is
            // only printed.
            Observable.just("")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            updateName(ContactCacheType.PSP, officialAccountDetail.getUri() + "",
                                    officialAccountDetail.getPsp_name());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void onOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail) {

    }

    @Override
    public void onOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail) {

    }

    @Override
    public void onOfficialAccountCanceled(long l) {

    }
}
