/*
 * Fans out request statistics events to registered IStatisticsCallback listeners. A single shared
 * instance keeps the listener list and an enabled flag. Each event method checks isEnabled at call
 * time and, if it is on, delivers the event to every listener on an RxJava IO thread, so the
 * caller does not run the listeners itself. Each event uses its own subscription, so listeners may
 * receive separate events out of call order, for example requestEnd before the matching
 * requestBegin.
 */
package com.nd.sdp.android.mixgateway.statistics;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 统计事件中心
 */
public class StatisticsEventCenter implements IStatisticsCallback {

    /**
     * Set through setEnabled. isEnabled also turns events on when DebugUtils.isStatistics() is
     * true, whatever this flag holds.
     */
    private boolean mEnabled;
    private List<IStatisticsCallback> mStatisticsCallbacks;

    private static volatile StatisticsEventCenter sInstance;

    @SuppressWarnings("WeakerAccess")
    public static StatisticsEventCenter instance() {
        // Double-checked locking with volatile on sInstance; the check runs outside the lock
        // only as a fast path.
        if (sInstance == null) {
            synchronized (StatisticsEventCenter.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsEventCenter();
                }
            }
        }
        return sInstance;
    }

    private StatisticsEventCenter() {
        // A copy-on-write list lets Observable.from iterate a snapshot while callbacks are added
        // or removed.
        mStatisticsCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 设置是否开启统计事件
     */
    @SuppressWarnings("WeakerAccess")
    public void setEnabled(final boolean enabled) {
        mEnabled = enabled;
    }

    // 是否启用了统计事件回调，此方法会在调用的时候做判断
    @SuppressWarnings("WeakerAccess")
    boolean isEnabled() {
        // Checked on every event, so a change affects the next event, while events already queued
        // are still delivered.
        return mEnabled || DebugUtils.isStatistics();
    }

    /**
     * 注册一个监听
     *
     * @param statisticsCallback 回调
     */
    @SuppressWarnings("WeakerAccess")
    public void registerEvent(final IStatisticsCallback statisticsCallback) {
        // Skips a listener already in the list by equals, so registering it twice still gives one
        // delivery per event.
        if (!mStatisticsCallbacks.contains(statisticsCallback)) {
            mStatisticsCallbacks.add(statisticsCallback);
        }
    }

    /**
     * 取消一个监听
     *
     * @param statisticsCallback 回调
     */
    @SuppressWarnings("WeakerAccess")
    public void unregisterEvent(final IStatisticsCallback statisticsCallback) {
        // Removing a listener that is not in the list does nothing.
        mStatisticsCallbacks.remove(statisticsCallback);
    }

    /**
     * 清除所有监听
     */
    @SuppressWarnings("WeakerAccess")
    public void stop() {
        // Removes listeners only and leaves the enabled flag as it is.
        mStatisticsCallbacks.clear();
    }

    /**
     * 请求开始回调
     *
     * @param request sub request
     */
    @Override
    public void requestBegin(final RequestX request) {
        if (isEnabled()) {
            // Listeners are emitted in list order and run one after another on the single IO
            // worker of this subscription.
            Observable
                    .from(mStatisticsCallbacks)
                    .observeOn(Schedulers.io())
                    .subscribe(statisticsCallback -> {
                        // Catching here keeps one failing listener from ending delivery to the
                        // rest. An exception escaping this action would go to onError, which this
                        // subscribe does not handle.
                        try {
                            statisticsCallback.requestBegin(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 请求开始回调
     *
     * @param groupId mix request group id
     * @param request sub request
     */
    @Override
    public void mixRequestBegin(final String groupId, final RequestX request) {
        if (isEnabled()) {
            Observable
                    .from(mStatisticsCallbacks)
                    .observeOn(Schedulers.io())
                    .subscribe(statisticsCallback -> {
                        try {
                            statisticsCallback.mixRequestBegin(groupId, request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 请求结束回调
     *
     * @param alias    alias
     * @param response response
     */
    @Override
    public void mixRequestEnd(final String alias, final ResponseX response) {
        if (isEnabled()) {
            Observable
                    .from(mStatisticsCallbacks)
                    .observeOn(Schedulers.io())
                    .subscribe(statisticsCallback -> {
                        try {
                            statisticsCallback.mixRequestEnd(alias, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 请求失败的回调
     *
     * @param alias alias
     * @param err   错误信息
     */
    @Override
    public void mixRequestEnd(final String alias, final GatewayException err) {
        // Failure counterpart of the other mixRequestEnd overload. Java picks the overload from
        // the static type of the second argument, so a literal null needs a cast to choose one.
        if (isEnabled()) {
            Observable
                    .from(mStatisticsCallbacks)
                    .observeOn(Schedulers.io())
                    .subscribe(statisticsCallback -> {
                        try {
                            statisticsCallback.mixRequestEnd(alias, err);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 请求结束的回调
     *
     * @param groupId mix request group id
     */
    @Override
    public void requestEnd(final String groupId) {
        // Takes only the group id, so listeners must match it against the ids passed to
        // mixRequestBegin.
        if (isEnabled()) {
            Observable
                    .from(mStatisticsCallbacks)
                    .observeOn(Schedulers.io())
                    .subscribe(statisticsCallback -> {
                        try {
                            statisticsCallback.requestEnd(groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }
}
