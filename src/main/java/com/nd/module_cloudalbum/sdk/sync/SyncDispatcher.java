package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_cloudalbum.sdk.sync.task.AbstractSyncWorker;

/**
 * Callback side of the dispatcher: workers report state changes through it, and the implementation
 * turns them into task states and broadcasts.
 */
public interface SyncDispatcher {

    /**
     * Gives workers the Context that broadcasts are sent through. It may be null until the service
     * has been initialised.
     */
    Context getContext();

    /**
     * 发出预处理通知
     *
     * @param worker 实现者
     * @param bundle 通知事件所需数据携带
     */
    void notifyPreSyncing(AbstractSyncWorker worker, Bundle bundle);

    /**
     * 发出预处理完成通知
     * <p/>
     * <pre>
     * 需要用到的参数：
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PARENT_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PROGRESS</code>
     * </pre>
     *
     * @param worker 实现者
     * @param bundle 通知事件所需数据携带
     */
    void notifyPreSyncComplete(AbstractSyncWorker worker, Bundle bundle);

    /**
     * 发出同步初始化完成事件通知
     * <p/>
     * <pre>
     * 需要用到的参数：
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PARENT_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PROGRESS</code>
     * </pre>
     *
     * @param worker 实现者
     * @param bundle 通知事件所需数据携带
     */
    void notifyWhenSyncStart(AbstractSyncWorker worker, Bundle bundle);

    /**
     * 发出同步中事件通知
     * <p/>
     * <pre>
     * 需要用到的参数：
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PARENT_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PROGRESS</code>
     * </pre>
     *
     * @param worker 实现者
     * @param bundle 通知事件所需数据携带
     */
    void notifyWhenSyncing(AbstractSyncWorker worker, Bundle bundle);

    /**
     * 发出同步完成事件通知
     * <p/>
     * <pre>
     * 需要用到的参数：
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PARENT_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PROGRESS</code>
     * </pre>
     *
     * @param worker 实现者
     * @param bundle 通知事件所需数据携带
     */
    void notifyWhenSyncCompleted(AbstractSyncWorker worker, Bundle bundle);


    /**
     * 发出同步取消事件通知
     * <p/>
     * <pre>
     * 需要用到的参数：
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PARENT_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PROGRESS</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_EXCEPTION_NAME</code>
     * </pre>
     *
     * @param worker    实现者
     * @param throwable 异常
     * @param bundle    通知事件所需数据携带
     */
    void notifyWhenSyncCancel(AbstractSyncWorker worker, Throwable throwable, Bundle bundle);
}
