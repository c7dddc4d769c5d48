/*
 * Gives out one instance per SingleInstantiatable class, scoped to the logged-in account. get
 * compares the current user id with the id held by the live AccountInstance. When they differ, it
 * builds a new AccountInstance, copies over the old instances except those marked Removable, and
 * swaps it in. It then calls getOrCreate, which creates a missing instance reflectively through
 * its no-argument constructor under a per-class lock. clear lets Clearable instances clear
 * themselves, drops Removable ones, and marks creations in progress so their results are not
 * cached.
 */
package com.nd.android.coresdk.common;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.singleInstanceInterface.Removable;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 最好只能有一个实例的对象工厂
 * 用于单例管理
 * 实现{@link SingleInstantiatable}接口的类可以通过此工厂保证在多线程环境下只有一个实例
 * 可以使用{@link Clearable}来在帐号切换时清除数据
 * 可以使用方法{@link Clearable#clear}来在帐号切换时清除数据
 */
public class Instance {
    /**
     * Volatile so that the double-checked null test in get sees a fully constructed
     * AccountInstance.
     */
    private volatile static AccountInstance accountInstance;

    public Instance() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 按帐号来存储多个实例
     */
    private static class AccountInstance {
        final ConcurrentHashMap<Class<? extends SingleInstantiatable>, Object> instances = new ConcurrentHashMap<>();
        /**
         * Each entry, formed as "SimpleName,thread", marks a creation in progress. clearAll
         * empties the set, which lets getOrCreate detect that a clear happened while it was
         * creating.
         */
        private final ConcurrentSkipListSet<String> creatingKeys = new ConcurrentSkipListSet<>();
        private long uid;

        AccountInstance(long uid) {
            this.uid = uid;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getUid() {
            return uid;
        }

        /**
         * 创建数据对象
         *
         * @param clazz
         * @param <T>
         * @return
         */
        @NonNull
        <T extends SingleInstantiatable> T getOrCreate(@NonNull Class<T> clazz) {
            SingleInstantiatable entry = (SingleInstantiatable) instances.get(clazz);
            if (entry == null) {
                // Including the thread in the key keeps two threads creating the same class from
                // sharing one marker.
                String key = clazz.getSimpleName() + "," + Thread.currentThread();
                creatingKeys.add(key);
                // The lock is the Class object, and the map is read again inside it, so only one
                // thread creates each class while others reuse its result.
                synchronized (clazz) {
                    entry = (SingleInstantiatable) instances.get(clazz);
                    if (entry != null) {
                        creatingKeys.remove(key);
                    } else {
                        entry = ReflectUtils.createNoArgumentInstanceFromClass(clazz);
                        if (entry != null) {
                            // A missing key means clearAll ran during creation. A Removable object
                            // is then returned to this caller but not cached; any other object is
                            // still stored.
                            if (!creatingKeys.contains(key) && entry instanceof Removable) {
                                // 正在创建的状态被移除了（clearAll被调用了），不再缓存该对象
                                System.out.println("abandon on clear:" + key);
                            } else {
                                instances.put(clazz, entry);
                            }
                        }
                        creatingKeys.remove(key);
                    }
                }
            }
            //noinspection unchecked
            return (T) entry;
        }

        /**
         * 清除数据，切换帐号前调用
         */
        void clearAll() {
            Log.d("Instance", "clear start");
            // The markers are emptied before the sweep, so any creation already under way will see
            // that a clear happened.
            creatingKeys.clear();
            synchronized (instances) {
                Iterator<Map.Entry<Class<? extends SingleInstantiatable>, Object>> it =
                        instances.entrySet().iterator();
                while(it.hasNext()) {
                    Object entry = it.next().getValue();
                    // Clearable is tested first, so an object that is both Clearable and Removable
                    // is cleared and kept rather than removed.
                    if (entry instanceof Clearable) {
                        ((Clearable) entry).clear();
                    } else if (entry instanceof Removable) {
                        it.remove();
                    }
                }
            }
        }

        void reserveFrom(AccountInstance from) {
            Log.d("Instance", "reserveFrom");
            synchronized (instances) {
                // Everything is copied first and Removable entries are then dropped, so only
                // non-Removable instances carry over to the new account.
                instances.putAll(from.instances);
                Iterator<Map.Entry<Class<? extends SingleInstantiatable>, Object>>
                        it = instances.entrySet().iterator();
                while(it.hasNext()) {
                    Object entry = it.next().getValue();
                    if (entry instanceof Removable) {
                        it.remove();
                    }
                }
            }
        }
    }


    public static @NonNull
    <T extends SingleInstantiatable> T get(@NonNull Class<T> clazz) {
        // The user id is read on every call, so an account switch is noticed on the next get.
        final long uid = UCManager.getInstance().getCurrentUserId();
        if (accountInstance == null) {
            synchronized (AccountInstance.class) {
                if (accountInstance == null) {
                    accountInstance = new AccountInstance(uid);
                }
            }
        } else if (uid != accountInstance.getUid()) {
            synchronized (AccountInstance.class) {
                // Rechecked under the lock so that only one thread replaces the AccountInstance
                // when the account changes.
                if (uid != accountInstance.getUid()) {
                    Log.d("Instance", "account changed:current = " + uid + ",last = " + accountInstance.getUid());
                    final AccountInstance newInstance = new AccountInstance(uid);
                    newInstance.reserveFrom(accountInstance);
                    accountInstance = newInstance;
                }
            }
        }
        return accountInstance.getOrCreate(clazz);
    }

    /**
     * 重置Instance，所有{@link Clearable}的实例的clear都会被调用
     */
    public static void clear() {
        // Before the first get there is no instance, so there is nothing to clear.
        if (accountInstance == null) {
            return;
        }
        accountInstance.clearAll();
    }
}
