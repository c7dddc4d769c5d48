/*
 * Builds a flat friend list from the groups loaded by AbstractFriendGroupPresenter. During the
 * io-thread fetch, onBeforeLoad clears friendsByGroup and onGroupLoaded fills it per group id.
 * onLoadError then flattens it on the main thread, in group order. It starts a second io job that
 * looks up each friend in the contact cache and sets its sort name, then delivers the list to the
 * view. Friend changes call loadGroups directly, while group changes pass through the base class's
 * debounce.
 */
package com.nd.module_im.friend.contract.impl;

import android.content.res.Resources;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.contract.FriendListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendListPresenterImpl extends AbstractFriendGroupPresenter implements IFriendChangedObserver, FriendListPresenter {
    private FriendListView view;
    /**
     * The name-resolving job of the latest load; each new load unsubscribes the previous one, so
     * only the newest list reaches the view.
     */
    private Subscription groupLoadSubscription;
    /**
     * Friends per group id for the current load; groups without friends have no entry.
     */
    private LongSparseArray<List<Friend>> friendsByGroup;

    public FriendListPresenterImpl(FriendListView view, Resources resources, boolean observeChanges) {
        super(resources, observeChanges);
        // Friend observation follows the same flag that the base constructor uses for group
        // observation.
        if (observeChanges) {
            _IMManager.instance.getMyFriends().addFriendChangedObserver(this);
        }

        this.view = view;
        friendsByGroup = new LongSparseArray<>();
    }

    @Override
    public void release() {
        super.release();
        _IMManager.instance.getMyFriends().removeFriendChangedObserver(this);
        if (groupLoadSubscription != null && !groupLoadSubscription.isUnsubscribed()) {
            groupLoadSubscription.unsubscribe();
        }
    }

    @Override
    protected void onLoadError(Throwable error) {
        // The error argument is not read: success and failure both rebuild from whatever
        // friendGroups and friendsByGroup hold, and a null view skips everything.
        if (view != null) {
            view.pending(true);
            if (friendGroups != null && friendsByGroup != null) {
                final Map<String, Friend> mapFriend = new HashMap<>();
                final List<Friend> result = new ArrayList<>();
                final List<String> ids = new ArrayList<>();
                // A friend listed in two groups is added to result and ids twice; mapFriend keeps
                // the last object seen for that id.
                for (FriendGroup group : friendGroups) {
                    List<Friend> friends = friendsByGroup.get(group.getFriendGroupId());
                    if (friends != null && !friends.isEmpty()) {
                        for (Friend f : friends) {
                            ids.add(f.getUserId());
                            mapFriend.put(f.getUserId(), f);
                            result.add(f);
                        }
                    }
                }

                if (groupLoadSubscription != null) {
                    groupLoadSubscription.unsubscribe();
                }

                groupLoadSubscription = Observable.create(new Observable.OnSubscribe<List<Friend>>() {
                    @Override
                    public void call(Subscriber<? super List<Friend>> subscriber) {
                        buildFriendList(subscriber);
                    }

                    public void buildFriendList(Subscriber<? super List<Friend>> subscriber) {
                        if (!ids.isEmpty()) {
                            // Blocks the io thread until the contact cache emits its first value
                            // for all the ids at once.
                            List<? extends CacheValue> cacheValues = ContactCacheManagerProxy.getInstance()
                                    .getContacts(ContactCacheType.USER, ids.toArray(new String[ids.size()]))
                                    .toBlocking()
                                    .first();
                            if (cacheValues != null) {
                                IUser user;
                                CacheValue cacheValue;
                                String shortName;
                                for (CacheValue cachedContact : cacheValues) {
                                    cacheValue = cachedContact;
                                    user = (IUser) cacheValue.second;
                                    // Sort-name fallback: the user's full nickname, then the org
                                    // adapter's full nickname, then its display name; only the
                                    // display name goes through toPinyin.
                                    shortName = user.getNickNameFull();
                                    if (TextUtils.isEmpty(shortName)) {
                                        shortName = OrgTreeAdapterManager
                                                .getInstances()
                                                .getUcOrgAdapter()
                                                .getNickNameFull(user);
                                    }
                                    if (TextUtils.isEmpty(shortName)) {
                                        shortName = OrgTreeAdapterManager
                                                .getInstances()
                                                .getUcOrgAdapter()
                                                .getDisplayName(user);
                                        shortName = toPinyin(shortName);
                                    }

                                    // Appending an empty string turns the uid into the String form
                                    // used as mapFriend keys; cached users without a matching
                                    // friend are skipped.
                                    Friend f = mapFriend.get(user.getUid() + "");
                                    if (f != null) {
                                        // Changes the Friend objects already in result, so the
                                        // list delivered below carries the new names.
                                        f.setNameSimpleSequencer(shortName);
                                    }
                                }
                            }
                        }

                        // Emitted even when ids is empty or the cache returned null; in those
                        // cases no sort name is changed.
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<List<Friend>>() {
                      @Override
                      public void onCompleted() {
                      }

                      @Override
                      public void onError(Throwable e) {
                          // Every delivery path ends with pending(false), which matches the
                          // pending(true) set before the job started.
                          ThrowableExtension.printStackTrace(e);
                          view.error(e);
                          view.pending(false);
                      }

                      @Override
                      public void onNext(List<Friend> objects) {
                          deliver(objects);
                      }

                      public void deliver(List<Friend> objects) {
                          view.getFriendListSuccess(objects);
                          view.pending(false);
                      }
                  });

            } else {
                // With no group list the view gets an empty list, and the cache job is not
                // started.
                view.pending(false);
                view.getFriendListSuccess(new ArrayList<Friend>());
            }
        }
    }

    private String toPinyin(String s) {
        // Only the first character is tested: "北京" becomes "beijing", while "Tom北" and an empty
        // string come back unchanged.
        if(!TextUtils.isEmpty(s) && ChineseHelper.isChinese(s.charAt(0))) {
            return PinyinHelper.convertToPinyinString(s, "", PinyinFormat.WITHOUT_TONE);
        }

        return s;
    }

    @Override
    public void reload() {
        loadGroups();
    }

    @Override
    public void onFriendDataInit() {
        reload();
    }

    @Override
    public void onAddFriend(Friend friend) {
        reload();
    }

    @Override
    public void onRemoveFriend(String s) {
        reload();
    }

    @Override
    public void onFriendInfoChanged(Friend friend) {
        reload();
    }

    @Override
    protected void onGroupLoaded(FriendGroup group) {
        MyFriends myFriends = _IMManager.instance.getMyFriends();
        long groupID = group.getFriendGroupId();
        // Runs on the io thread inside the base class's fetch loop, making one SDK query per
        // group.
        List<Friend> friendlist = myFriends.getFriendListByPage(groupID, 0, -1).getList();
        // Null or empty lists are not stored, so the null check in onLoadError skips those groups.
        if (friendlist != null && friendlist.size() > 0) {
            friendsByGroup.put(groupID, friendlist);
        }
    }

    @Override
    protected void onBeforeLoad() {
        // Clearing first drops any group that has disappeared since the previous load.
        friendsByGroup.clear();
    }
}
