/*
 * Looks up and removes cached images by URI through Monet's disk cache, using the context held by
 * MonetContext. findInCache runs the lookup on RxJava's io scheduler and blocks the caller until
 * its single result arrives, giving null when nothing usable is found. removeFromCache hands the
 * removal to the io scheduler and returns at once when called on the main thread, but removes
 * inline on any other thread; it reports true either way.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.velsavan.android.monet.core.MonetContext;
import com.velsavan.android.monet.wrapper.Monet;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Utility for Disk Cache
 */
public final class DiskCacheUtils {

    /**
     * 磁盘操作涉及到 IO,并不直接交于 imageLoader 来操作 (where am I : IO线程)
     *
     * @param imageUri  网络地址
     * @param diskCache 磁盘缓存
     * @return 如果磁盘存在则返回结果
     */
    public static File findInCache(final String imageUri, final DiskCache diskCache) {

        // toBlocking().first() waits on the calling thread for the one item emitted on the io
        // thread, so this call still blocks whichever thread invokes it; an exception thrown by
        // findFiles reaches the caller through first().
        return Observable.create(new Observable.OnSubscribe<File>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super File> subscriber) {
                List<File> files = Monet.get(MonetContext.getContext()).disk().findFiles(imageUri);
                // Only the first file returned is considered. An empty list, or a first file that
                // no longer exists on disk, yields null, and that null is emitted as the item.
                File resultFile = !files.isEmpty() && files.get(0).exists() ? files.get(0) : null;
                subscriber.onNext(resultFile);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).toBlocking().first();
    }

    /**
     * 移除缓存
     *
     * @param imageUri
     * @param diskCache
     * @return 总是 true
     */
    public static boolean removeFromCache(final String imageUri, DiskCache diskCache) {

        Context context = MonetContext.getContext();
        final Context appContext = context;

        // On the main thread the disk removal is moved to the io scheduler so the UI thread does
        // not wait on IO. The method then returns true before the removal has happened, and any
        // error is only printed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    Monet.get(appContext).disk().remove(imageUri);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Boolean aBoolean) {
                    // do nothing
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        } else {
            // Off the main thread the removal runs synchronously, so it has finished when true is
            // returned, and its exceptions propagate to the caller.
            Monet.get(appContext).disk().remove(imageUri);
        }

        return true;
    }

    private DiskCacheUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
