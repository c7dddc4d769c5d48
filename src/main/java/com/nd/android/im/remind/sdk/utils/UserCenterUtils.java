/*
 * Static helpers for the remind SDK: getUserInfo looks a user id up in the shared contacts memory
 * cache and turns the cached entry into an Observable of the user. isMainThread and
 * checkMainThread detect calls made on the Android main thread; when one happens they log it and
 * dump a stack trace so the caller can be found.
 */
package com.nd.android.im.remind.sdk.utils;

import android.os.Looper;
import android.util.Log;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

public class UserCenterUtils {

    public UserCenterUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Observable<IUser> getUserInfo(long pUid) {
        IContactMemoryCache<IUser> cache = ContactCacheManager.getInstance().getCache(ContactCacheType.USER);
        // The cache is keyed by the decimal string of the id, so uid 42 is looked up as "42".
        return cache.get("" + pUid)
                .flatMap(new Func1<CacheValue<IUser>, Observable<IUser>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<IUser> call(CacheValue<IUser> userCacheValue) {
                        // Only the user half of the cache value is passed on; the rest of the
                        // entry is dropped.
                        return Observable.just(userCacheValue.second);
                    }
                });
    }

    public static boolean isMainThread() {
        // Compares thread identity: true only when the current thread is the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void printStackTrace() {
        Exception e = new Exception();
        e.printStackTrace();
    }

    /**
     * Diagnostic only: it logs and prints a trace but does not throw, so the caller always
     * continues.
     */
    public static void checkMainThread() {
        if (isMainThread()) {
            Log.d("ALARM", "checkMainThread : isMainThread");
            printStackTrace();
        }
    }
}
