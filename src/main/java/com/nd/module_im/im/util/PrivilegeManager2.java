/*
 * Refreshes the user's phone privilege at most once per 24 hours and caches it in ImConfig.
 * refreshPrivilege reads the last update time from ImConfig and, when it is stale, loads the
 * privilege through PrivilegeDao on the IO scheduler. It saves the flag and timestamp, then
 * reports to the optional callback on the main thread. isPhonePrivilegeEnabled reads only the
 * cached flag, so it reflects the last successful save. At most one refresh subscription is held
 * at a time, and release cancels it and drops the callback.
 */
package com.nd.module_im.im.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.singleton.ImConfig;
import com.nd.module_im.im.dao.PrivilegeDao;
import com.nd.module_im.im.bean.Privilege;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 权限管理类，距上次更新超过一天时重新获取权限数据
 */
public final class PrivilegeManager2 {
    /**
     * volatile is required for double-checked locking so another thread cannot see a partly
     * constructed instance.
     */
    private static volatile PrivilegeManager2 instance;

    /**
     * 权限回调接口
     */
    public interface PrivilegeCallback {

        void onPrivilegeLoaded(Privilege privilege);

        void onPrivilegeError(Exception e);
    }

    /**
     * Receives results on the main thread; it stays null unless assigned, in which case outcomes
     * are silently dropped.
     */
    private PrivilegeCallback callback;
    private Subscription privilegeSubscription;

    /**
     * 获取实例
     *
     * @return 单例对象
     */
    public static PrivilegeManager2 getInstance() {
        // The first check avoids locking once created; the second, inside the lock, stops two
        // threads from both constructing.
        if (instance == null) {
            synchronized (PrivilegeManager2.class) {
                if (instance == null) {
                    instance = new PrivilegeManager2();
                }
            }
        }
        return instance;
    }

    private PrivilegeManager2() {
    }

    /**
     * A new DAO per call; the null argument is passed as the DAO's query parameter, and
     * DaoException propagates to the stream's error path.
     */
    private Privilege fetchPrivilege() throws DaoException {
        PrivilegeDao dao = new PrivilegeDao();
        return dao.get(null);
    }

    /**
     * A null privilege saves nothing, including the timestamp, so the next refreshPrivilege call
     * will try again.
     */
    private void savePrivilege(Privilege privilege) {
        if (privilege == null) {
            return;
        }
        ImConfig.getInstance().setHasPhonePrivilege(privilege.isPhonePrivilege());
        // The timestamp is written only on a successful save; it is the value the 24-hour check in
        // refreshPrivilege compares against.
        ImConfig.getInstance().setPrivilegeUpdateTime(System.currentTimeMillis());
    }

    /**
     * Skips the fetch when less than 86,400,000 ms (24 × 60 × 60 × 1000) have passed since the
     * last save. For example, an update saved 23 hours ago returns immediately.
     */
    public void refreshPrivilege() {
        // 上次更新时间距离现在超过24小时才重新获取
        if(System.currentTimeMillis() - ImConfig.getInstance().getPrivilegeUpdateTime()
                < 24 * 60 * 60 * 1000) {
            return;
        }
        // Cancels any refresh still in flight so only the newest result reaches the callback.
        if (privilegeSubscription != null) {
            privilegeSubscription.unsubscribe();
        }
        privilegeSubscription = Observable.create(new Observable.OnSubscribe<Privilege>() {
            @Override
            public void call(Subscriber<? super Privilege> subscriber) {
                fetchAndSave(subscriber);
            }

            public void fetchAndSave(Subscriber<? super Privilege> subscriber) {
                try {
                    // Fetch and save both run on the IO thread, so the ImConfig cache is updated
                    // before the main-thread subscriber is notified.
                    Privilege privilege = fetchPrivilege();
                    savePrivilege(privilege);
                    subscriber.onNext(privilege);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Privilege>() {
                    @Override
                    public void onNext(final Privilege privilege) {
                        notifyLoaded(privilege);
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing the field marks that no refresh is in flight.
                        privilegeSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        privilegeSubscription = null;
                        // Only Exceptions are forwarded because the callback interface accepts
                        // Exception, not Throwable.
                        if (callback != null && e instanceof Exception) {
                            callback.onPrivilegeError((Exception) e);
                        }
                    }

                    public void notifyLoaded(final Privilege privilege) {
                        if (callback != null) {
                            callback.onPrivilegeLoaded(privilege);
                        }
                    }
                });
    }

    /**
     * Cancelling the subscription keeps a pending result from reaching a released callback.
     */
    public void release() {
        if (privilegeSubscription != null) {
            privilegeSubscription.unsubscribe();
            privilegeSubscription = null;
        }
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * Reads only the cached value from ImConfig; it does not trigger a refresh.
     */
    public boolean isPhonePrivilegeEnabled() {
        return ImConfig.getInstance().hasPhonePrivilege();
    }
}
