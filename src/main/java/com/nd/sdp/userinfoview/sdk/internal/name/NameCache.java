/*
 * Keeps an in-memory map from user id to a display name and the time it was fetched. A lookup goes
 * to NameUtil.getName only when the entry is missing, older than the injected validity window, or
 * has an empty nickname. A local broadcast for a language change clears every entry. Dagger
 * creates a single instance through the nested Module.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 如果此内存缓存中有数据，则直接从此缓存中读验证 nickname 是否过期.
 * 否则调用 NameUtil#getName 方法.
 */
public class NameCache implements INameCache {

    /**
     * Capacity of the LRU cache in entries; past 1000 users, the least recently used entry is
     * evicted.
     */
    private static final int CACHE_SIZE = 1000;
    private static final String TAG = "NameCache";

    @AppContext
    @Inject
    Context mContext;

    @Inject
    ILog mILog;

    /**
     * Compared against System.currentTimeMillis, so this is a length of time in milliseconds.
     */
    @InvalidDuration
    @Inject
    long mInvalidDuration;

    private final android.support.v4.util.LruCache<Long, NameEntity> mLruCache = new android.support.v4.util.LruCache<>(CACHE_SIZE);

    /**
     * Injection must run first, because the receiver registration below reads mContext.
     */
    private NameCache() {
        Dagger.instance.getSDKCmp().inject(this);

        IntentFilter filter = new IntentFilter(String.valueOf(R.id.uivs_lang_changed));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                mLruCache.evictAll();
            }
        }, filter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName(long uid) {
        NameEntity name = mLruCache.get(uid);
        if (name != null) {
            // An entry is fresh when its update time is later than now minus the window. With a
            // 60000 ms window, an entry from 30 s ago is returned; one from 90 s ago is fetched
            // again.
            long invalidTime = System.currentTimeMillis() - mInvalidDuration;
            if (name.getUpdateTime() > invalidTime && !EntStringUtil.isEmpty(name.getNickName())) {
                return name.getNickName();
            }
        }

        mILog.d(TAG, "getName uid = " + uid + ",NameUtil getName");
        // Runs synchronously on the calling thread, and its result is cached even when it is only
        // the uid as text.
        String s = NameUtil.getName(uid);
        mLruCache.put(uid, new NameEntity(System.currentTimeMillis(), s));
        return s;
    }

    @dagger.Module
    public static class Module {

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Singleton scope makes every injection share one cache and one receiver.
         */
        @Singleton
        @Provides
        INameCache cache() {return new NameCache();}
    }

}
