package com.nd.module_cloudalbum.sdk.sync;

/**
 * 云相册SDK同步接口
 *
 * <pre>
 * <li>该对象是同步的服务分发的对象，在内部实现由其连接各类同步实现者。
 * <li>在同步进度或状态发生变化的时候会发出广播通知。
 * </pre>
 */
public interface ICloudAlbumSyncService {

    /**
     * 将同步任务加入分发器
     */
    boolean addSyncTask(CloudAlbumSyncInfo syncInfo);

    /**
     * 从分发器中删除任务
     */
    boolean cancelSyncTask(CloudAlbumSyncInfo syncInfo);

    /**
     * 取消所有同步任务
     */
    void cancelAllSyncTasks();

    /**
     * 从分发器中取得任务
     */
    CloudAlbumSyncInfo getSyncTask(CloudAlbumSyncInfo syncInfo);

    /**
     * 分发器中任务是否存在
     */
    boolean hasSyncTask(CloudAlbumSyncInfo syncInfo);

    /**
     * 分发器中任务的个数
     */
    int getTasksCount();

    /**
     * 服务是否在正常执行
     */
    boolean isServiceAlive();
}
