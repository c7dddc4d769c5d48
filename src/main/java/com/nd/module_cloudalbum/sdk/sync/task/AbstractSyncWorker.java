/*
 * Contract for a sync task: it exposes ids, user, environment and owner, an interrupt flag,
 * progress, and the start, preSyncStart and startSync entry points. REQUEST_ALL and
 * REQUEST_INCREMENT are distinct bit values, 1 and 2.
 */
package com.nd.module_cloudalbum.sdk.sync.task;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

public interface AbstractSyncWorker {
    /**
     * 请求所有数据
     */
    public static final int REQUEST_ALL = 0X0001;
    /**
     * 请求增量数据
     */
    public static final int REQUEST_INCREMENT = 0X0002;

    /**
     * 相册 ID
     */
    public String getId();

    /**
     * 同步 worker ID
     */
    public String getSyncId();

    /**
     * 父相册 ID
     */
    public String getParentId();

    /**
     * 当前用户 ID
     */
    public String getUid();

    /**
     * 运行环境
     */
    public String getEnvironment();


    /**
     * 相册拥有者
     */
    public AlbumOwner getOwner();

    /**
     * 中断同步任务
     */
    public void interrupt(boolean interrupted);

    /**
     * 同步任务是否中断
     */
    public boolean isInterrupted();

    public void start();

    public float getProgress();

    public void preSyncStart();
    public void startSync();
}
