/*
 * Caches download state for course and activity resources in two concurrent maps. One maps a
 * "type_id" key to a task id, and the other maps a task id to its ResDownloadStatus. On a cache
 * miss, the type/id lookup loads the DownloadTask through DownloadHelper and fills both maps. When
 * no task exists, it records -1 so later calls skip the load. The single enum instance shares this
 * state across the process, and clearAll resets both maps together.
 */
package com.nd.hy.android.lesson.core.views.content.status;

import android.support.annotation.NonNull;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 课程/活动中资源下载状态提供器
 */
public enum  ResourceStatusProvider {
    INSTANCE;

    /**
     * <p>课程/活动中资源-下载任务id 映射关系表</p>
     * <ul> <li>key：资源的唯一Id</li> <li>value：下载任务Id.</li> </ul>
     */
    private final Map<String, Long> resourceDownloadTaskMap = new ConcurrentHashMap<>();

    /**
     * 资源-下载状态映射表
     * <ul> <li>key：下载任务Id.</li> <li>value：所属的资源下载状态.</li> </ul>
     */
    private final Map<Long, ResDownloadStatus> resourceDownloadStatusMap = new ConcurrentHashMap<>();

    ResourceStatusProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public synchronized void clearAll() {
        resourceDownloadTaskMap.clear();
        resourceDownloadStatusMap.clear();
    }

    /**
     * 获得课件下载任务id映射关系表是否包含key为{resourceType}_{resourceId}的值
     *
     * @param resourceType 资源类型
     * @param resourceId 资源id
     * @return 包含返回true, 否则false
     */
    public boolean containsDownloadStatus (@NonNull String resourceType, @NonNull String resourceId) {
        // Also true for -1 markers, so this reports that a lookup result is cached, not that a
        // download exists. A null argument yields a null key, which ConcurrentHashMap rejects with
        // a NullPointerException.
        return resourceDownloadTaskMap.containsKey(genResourceKey(resourceType, resourceId));
    }

    /**
     * 获得所属{@code resourceType}类型的资源id为{@code resourceId}的资源下载状态
     *
     * @param resourceType 资源类型
     * @param resourceId 资源id
     * @return  返回对应资源的下载状态
     */
    public ResDownloadStatus getDownloadStatus (@NonNull String resourceType, @NonNull String resourceId) {
        ResDownloadStatus status = null;

        /** 检查缓存中是否存在相应的值,有则直接返回*/
        String key = genResourceKey(resourceType, resourceId);
        // A -1 marker is also non-null. It then queries the status map under -1, which gives null
        // unless something was put under that id.
        Long downloadTaskId = resourceDownloadTaskMap.get(key);
        if (downloadTaskId != null) {
            status = resourceDownloadStatusMap.get(downloadTaskId);
        } else {
            /** 获得具体对应数据库中的数据*/
            DownloadTask downloadTask = DownloadHelper.getDownloadTask(resourceType, resourceId);
            if (downloadTask != null) {
                // The key maps to the task id, and the id maps to the status, so later calls by
                // either key or id reach the same object.
                resourceDownloadTaskMap.put(key, downloadTask.getTaskId());
                ResDownloadStatus downloadStatus
                        = new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize());
                resourceDownloadStatusMap.put(downloadTask.getTaskId(), downloadStatus);
                status = resourceDownloadStatusMap.get(downloadTask.getTaskId());
            } else {
                // Caches the absence of a task, so the next call for this resource returns null
                // without going through DownloadHelper again.
                resourceDownloadTaskMap.put(key, -1L);
            }
        }
        return status;
    }

    /**
     * 获得所属{@code resourceType}类型的资源id为{@code resourceId}的
     * 资源下载任务的taskId
     *
     * @param resourceType 资源类型
     * @param resourceId 资源id
     * @return 下载任务id, 返回-1代表未下载
     */
    public long getDownloadTaskId (@NonNull String resourceType, @NonNull String resourceId) {
        /** 检查缓存中是否存在相应的值并返回*/
        String key = genResourceKey(resourceType, resourceId);
        Long downloadTaskId = resourceDownloadTaskMap.get(key);
        // Both a missing key and a cached -1 marker come back as -1.
        return downloadTaskId != null ? downloadTaskId : -1;
    }

    /**
     * 根据所属{@code taskId}的id获得对应的下载对象
     * @param taskId 下载任务id
     * @return  下载对象
     */
    public ResDownloadStatus getDownloadStatus (long taskId) {
        return resourceDownloadStatusMap.get(taskId);
    }

    /**
     * The key must be in genResourceKey's form, for example "video_42", or the type/id lookups
     * won't find it. This overwrites any earlier -1 marker.
     */
    public void putDownloadStatus (long taskId, String key, ResDownloadStatus resDownloadStatus) {
        resourceDownloadTaskMap.put(key, taskId);
        resourceDownloadStatusMap.put(taskId,  resDownloadStatus);
    }

    public void putEmptyDownloadStatus (@NonNull String resourceType, @NonNull String resourceId) {
        resourceDownloadTaskMap.put(genResourceKey(resourceType, resourceId), -1L);
    }

    /**
     * Removes the two entries independently, so a key not tied to this task leaves the task's own
     * mapping in place.
     */
    public void removeDownloadStatus (long taskId, String key) {
        resourceDownloadStatusMap.remove(taskId);
        resourceDownloadTaskMap.remove(key);
    }

    /**
     * 根据条件生成key，该key格式为{resourceType}_{resourceId}
     * @param resourceType 资源类型
     * @param resourceId 资源id
     * @return  key
     */
    private static String genResourceKey(String resourceType, String resourceId) {
        String key = null;
        // With a null type or id, the key stays null instead of becoming a string such as
        // "null_42".
        if (resourceType != null && resourceId != null) {
            key = String.format("%s_%s", resourceType, resourceId);
        }
        return key;
    }
}
