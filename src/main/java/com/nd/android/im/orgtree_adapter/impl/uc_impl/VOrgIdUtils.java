/*
 * Keeps one process-wide copy of the virtual organisation id and refreshes it in the background. A
 * read returns the stored value at once and, when virtual orgs are available and the id is unset
 * or a refresh is asked for, starts a fetch on the io scheduler. So the first call normally
 * returns -1, and only later calls see the fetched id. A failed fetch only prints the error and
 * leaves the stored value unchanged.
 */
package com.nd.android.im.orgtree_adapter.impl.uc_impl;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.smartcan.vorg.VORGManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 异步获取VOrgId
 */
public class VOrgIdUtils {
    public VOrgIdUtils() {
    }

    //-1 表示尚未获取
    private static volatile long vOrgId = -1;

    public static long getVOrgId(boolean bReGetter) {
        // When virtual orgs are unavailable no fetch starts, and the current value, -1 if never
        // fetched, is returned as is.
        if (CommonUtil.isVOrgAvaible() && (vOrgId == -1 || bReGetter)) {
            fetchVOrgId();
        }
        return vOrgId;
    }

    private static void fetchVOrgId() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Written from an io thread; the field is volatile so callers on other threads
                    // see the new id on their next read.
                    vOrgId = VORGManager.getInstance().getVOrganizationId();
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object params) {

                    }
                });
    }
}
