/*
 * Serves a batch user lookup as an RxJava OnSubscribe. Each id is first looked up in the owner's
 * contact cache, and a hit is wrapped as a cache-sourced value. The misses are gathered and
 * fetched in one call to the owner's contacts provider. Each fetched user is written back into the
 * cache and added as an IO-sourced value. One list is emitted and then completion is signalled;
 * any exception goes to onError instead.
 */
package com.nd.im.contactscache.impl;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.CacheValue;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class UserCacheImplClosure4 implements Observable.OnSubscribe<List<CacheValue<IUser>>> {
    final  UserCacheImpl cacheOwner;
    final  String[] userIds;

    {
        // Boolean.FALSE unboxes to false, so this body never runs; it only keeps a reference to
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    UserCacheImplClosure4(UserCacheImpl cacheOwner, String[] userIds) {
        this.cacheOwner = cacheOwner;
        this.userIds = userIds;
    }

    @Override
    public void call(Subscriber<? super List<CacheValue<IUser>>> subscriber) {
        try {
            List<CacheValue<IUser>> contacts = new ArrayList<>();
            ArrayList<String> selectList = new ArrayList<>();

            for (String userId : userIds) {
                IUser user = cacheOwner.mContactCache.get(userId);
                if (user != null) {
                    contacts.add(CacheValue.fromCache(user));
                } else {
                    selectList.add(userId);
                }
            }

            // The provider is only called when at least one id missed the cache, so a full cache
            // hit does no I/O.
            if (selectList.size() > 0) {
                List<IUser> users = cacheOwner.mContactsProvider.getContacts(selectList.toArray(new String[selectList.size()]));
                if (users != null) {
                    for (IUser user : users) {
                        // The cache key is the uid in decimal, so uid 1001 is stored under "1001";
                        // a requested id written differently, such as "01001", misses again next
                        // time.
                        String key = String.valueOf(user.getUid());
                        cacheOwner.mContactCache.put(key, user);
                        contacts.add(CacheValue.fromIO(user));
                    }
                }
            }

            // Cached users come first and fetched ones follow in provider order, so the output
            // order can differ from userIds, and ids the provider does not return are simply
            // absent.
            subscriber.onNext(contacts);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
