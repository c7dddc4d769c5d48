/*
 * Holds up to 2018 UserInfo objects in memory keyed by uid, as a lazily created singleton shared
 * across the process. Every read, removal and update goes to the same LruCache, so reads refresh
 * recency and writes past capacity evict the least recently used user. A receiver registered at
 * construction empties the cache when the current-uid local broadcast arrives, so entries are
 * dropped on an account switch.
 */
package com.nd.social3.org.internal.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户Cache
 *
 */
public class UserCache {
    private static final String TAG = "UserCache";
    private static final int MAX_SIZE = 2018;

    private static volatile UserCache sInstance;

    private LruCache<Long, UserInfo> mUserLruCache;

    public static UserCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserCache.class) {
                if (sInstance == null) {
                    sInstance = new UserCache(context);
                }
            }
        }
        return sInstance;
    }

    private UserCache(Context context) {
        // With no sizeOf override each user counts as 1, so the limit is 2018 entries.
        mUserLruCache = new LruCache<Long, UserInfo>(MAX_SIZE);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter lbmFilter = new IntentFilter();
        lbmFilter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }
                // LocalBroadcastManager delivers this on the main thread; every entry is dropped,
                // so later lookups miss until update refills them.
                clear();
            }
        }, lbmFilter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void clear() {
        mUserLruCache.evictAll();
    }

    public List<UserInfo> getUserInfo(List<Long> uids) {
        // Unlike NodeCache this returns an immutable empty list for null or empty input, so
        // callers must not add to it; otherwise a new list holds the cached hits in input order,
        // skipping misses.
        List<UserInfo> userInfoList = Collections.emptyList();
        if (uids != null && uids.size() > 0) {
            userInfoList = new ArrayList<>(uids.size());
            for (Long uid : uids) {
                UserInfo userInfo = getUserInfo(uid.longValue());
                if (userInfo != null)
                    userInfoList.add(userInfo);
            }
        }
        return userInfoList;
    }

    public UserInfo getUserInfo(long uid) {
        return mUserLruCache.get(uid);
    }

    public void remove(List<Long> uids) {
        if (uids != null && uids.size() > 0) {
            for (Long uid : uids) {
                // A null element throws NullPointerException on unboxing, after earlier ids in the
                // list have already been removed.
                remove(uid.longValue());
            }
        }
    }

    public void remove(long uid) {
        mUserLruCache.remove(uid);
    }

    public void update(UserInfo userInfo) {
        if (userInfo != null) {
            // put replaces any entry with the same uid and, once 2018 entries are held, evicts the
            // least recently used user.
            mUserLruCache.put(userInfo.getUid(), userInfo);
        }
    }

    public void update(List<UserInfo> userInfoList) {
        if (userInfoList != null && userInfoList.size() > 0) {
            for (UserInfo userInfo : userInfoList) {
                update(userInfo);
            }
        }
    }
}
