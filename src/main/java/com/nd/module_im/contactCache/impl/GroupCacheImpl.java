/*
 * Caches groups and their display names in two expiring LRU maps keyed by the group id as a
 * string, and fills them from GroupProviderImpl on IO threads. getDisplayName looks in the name
 * cache first, then the group cache, and otherwise emits the id as a placeholder and loads the
 * name. SDK group and member callbacks refresh only entries that are already cached. Renamed names
 * are pushed into a PublishSubject that getKeepActionDisplayName filters by type and key. SDK
 * group ids are longs, turned into keys with +"", so 42 becomes "42".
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
import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class GroupCacheImpl implements IContactMemoryCache<Group>,
        IGroupChangedObserver, IGroupMemberChangedObserver {

    /**
     * Both maps hold up to 300 entries, and their second argument is 24*60*60*1000 = 86,400,000.
     */
    protected final ExpiringLruCache<String, CharSequence> mNameCache =
            new ExpiringLruCache<>(300, 24 * 60 * 60 * 1000);
    protected final ExpiringLruCache<String, Group> mContactCache =
            new ExpiringLruCache<>(300, 24 * 60 * 60 * 1000);
    protected final IContactDisplayName<Group> mContactDisplayName = new GroupDisplayNameImpl();
    /**
     * A hot subject, so a subscriber receives only renames published after it subscribes.
     */
    protected final PublishSubject<NameChageObj> mNamePublishSubject = PublishSubject.create();

    /**
     * Not final, so a subclass can swap in another source of groups.
     */
    protected IContactProvider<Group> mContactProvider = new GroupProviderImpl();

    /**
     * Built for the current user's uri and used only to reread a group from the database after a
     * role change.
     */
    private GroupOperator groupOperator = null;

    public GroupCacheImpl() {
        _IMManager.instance.getMyGroups().addGroupChangedObserver(this);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(this);
        groupOperator = GroupFactory.getGroupOperator(AppFactory.instance().getApplicationContext(), MessageUtils.getCurrentUri());
    }

    /**
     * Read-through lookup: a miss goes to the provider and the result is stored. If the provider
     * throws, the exception leaves before the put, so failed lookups are never cached.
     */
    protected Group getContact(String contactId) throws ContactProviderException {
        Group contact = mContactCache.get(contactId);
        if (contact == null) {
            contact = mContactProvider.getContact(contactId);
            mContactCache.put(contactId, contact);
        }
        return contact;
    }

    /**
     * Deferred name load that runs getContact on the subscribing thread. A provider failure is
     * wrapped in GetContactException tagged GROUP with the id.
     */
    private Observable<NameValue> loadDisplayName(final String contactId) {
        return Observable.create(new Observable.OnSubscribe<NameValue>() {
            @Override
            public void call(Subscriber<? super NameValue> subscriber) {
                final int oldPriority = Thread.currentThread().getPriority();
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    Group contact = getContact(contactId);
                    if (contact != null) {
                        CharSequence charSequence = mContactDisplayName.getDisplayName(contact);
                        // Only a non-empty name is cached, so an empty result is looked up again
                        // on the next request.
                        if (!TextUtils.isEmpty(charSequence)) {
                            mNameCache.put(contactId, charSequence);
                        }
                        subscriber.onNext(NameValue.fromValue(charSequence));
                    }
                } catch (ContactProviderException e) {
                    subscriber.onError(new GetContactException(ContactCacheType.GROUP, contactId, e));
                } finally {
                    subscriber.onCompleted();
                    Thread.currentThread().setPriority(oldPriority);
                }
            }
        });
    }

    @Override
    public Observable<NameValue> getKeepActionDisplayName(final ContactCacheType type, final String key) {
        // Emits for every later updateName call whose type and key both match, and the caller must
        // keep the subscription to go on receiving renames.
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
        // An empty id gives a stream that completes without emitting anything.
        if (TextUtils.isEmpty(contactId)) {
            observable = Observable.empty();
        } else {
            CharSequence cachedName = mNameCache.get(contactId);
            // An empty cached name counts as a miss and falls through to the group cache.
            if (!TextUtils.isEmpty(cachedName)) {
                observable = Observable.just(NameValue.fromValue(cachedName));
            } else {
                Group contact = mContactCache.get(contactId);
                if (contact != null) {
                    // Computed synchronously from the cached group and cached even when empty,
                    // unlike the IO path.
                    CharSequence displayName = mContactDisplayName.getDisplayName(contact);
                    mNameCache.put(contactId, displayName);
                    observable = Observable.just(NameValue.fromValue(displayName));
                } else {
                    // Emits fromKey(id) at once, then the loaded name on the main thread. Any
                    // error is replaced by a single fromValue(id). For example, for an uncached
                    // "123" the subscriber first gets the key "123", then either the group name
                    // or, on failure, "123" as a value.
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
    public Observable<CacheValue<Group>> get(@NonNull final String contactId) {
        Observable<CacheValue<Group>> observable;
        if (TextUtils.isEmpty(contactId)) {
            observable = Observable.empty();
        } else {
            Group group = mContactCache.get(contactId);
            // A cached hit returns fromCache at once, and a miss loads through getContact on an IO
            // thread, which also fills mContactCache.
            if (group != null) {
                observable = Observable.just(CacheValue.fromCache(group));
            } else {
                observable = Observable.create(new Observable.OnSubscribe<CacheValue<Group>>() {
                    @Override
                    public void call(Subscriber<? super CacheValue<Group>> subscriber) {
                        final int oldPriority = Thread.currentThread().getPriority();
                        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                        try {
                            subscriber.onNext(CacheValue.<Group>fromIO(getContact(contactId)));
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
    public Group getFromCache(@NonNull String contactId) {
        // Never loads, so it returns null for any group not already cached.
        return mContactCache.get(contactId);
    }

    @UiThread
    protected void updateName(ContactCacheType type, String contactId, String newName) {
        Group group = mContactCache.get(contactId);
        // Only groups already cached and only non-empty names are updated.
        if (group != null && !TextUtils.isEmpty(newName)) {
            CharSequence charSequence = mNameCache.get(contactId);
            // Publishes only when the name really changes, so a repeated identical rename emits
            // nothing.
            if (charSequence == null || !charSequence.equals(newName)) {
                mNameCache.put(contactId, newName);
                NameChageObj nameChageObj = new NameChageObj(type, contactId, newName);
                mNamePublishSubject.onNext(nameChageObj);
            }
        }
    }

    protected void updateContact(String contactId, Group newContact) {
        // Replaces only existing entries, so callbacks never add groups that no caller has
        // requested.
        if (mContactCache.get(contactId) != null) {
            mContactCache.put(contactId, newContact);
        }
    }

    @Override
    public void remove(String key) {
        // Both maps are cleared for the key, so a later lookup reloads the group and its name.
        mNameCache.remove(key);
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        mNameCache.evictAll();
        mContactCache.evictAll();
    }

    @Override
    public void onGroupListInit() {

    }

    @Override
    public void onCreateGroup(Group group) {

    }

    @Override
    public void onAddGroup(Group group) {

    }

    @Override
    public void onRemoveGroup(long l) {
        // The long group id becomes the same string key that was used on insert.
        remove(l+"");
    }

    @Override
    public void onJoinGroupAccept(Group group) {

    }

    @Override
    public void onGroupInfoChange(Group group,
                                  Map<String, Object> map) {
        // 群资料变更时更新一下
        if (group != null) {
            // The group is replaced before the name is updated, because updateName acts only when
            // the group is present in mContactCache.
            updateContact(group.getGid() + "", group);
            updateName(ContactCacheType.GROUP, group.getGid() + "", group.getGroupName());
        }
    }

    @Override
    public void onGroupInitFailed(Throwable throwable) {

    }

    @Override
    public void onGroupLevelChanged(Group group) {
        // A level change swaps only the group object and leaves the cached name as it is.
        updateContact(group.getGid() + "", group);
    }

    @Override
    public void onAddGroupMember(long l, List<GroupMember> list) {

    }

    @Override
    public void onRemoveGroupMember(long l, List<String> list) {

    }

    @Override
    public void onInviteGroupMemberAccept(long l, GroupMember groupMember) {

    }

    @Override
    public void onGroupMemberQuit(long groupId, String uid) {
    }

    @Override
    public void onGroupMemberRoleChange(final long groupId, List<String> memberList,
                                        RoleInfo roleInfo) {
        // Scans the changed members for the current user, and the reread below happens only when
        // that user is among them.
        boolean found = false;
        for (String uid : memberList) {
            if (uid.equals(MessageUtils.getCurrentUri())) {
                found = true;
                break;
            }
        }

        if (found) {
            // The group read from the database is stored only if this id is already cached,
            // because updateContact checks for that.
            Group group = groupOperator.dbGetGroup(groupId);
            updateContact(groupId + "", group);
        }

    }

    @Override
    public void onGroupRoleHierarchyChange(long l, List<RoleInfo> list) {

    }

    @Override
    public void onGroupMemberInit(long l, List<GroupMember> list) {

    }
}
