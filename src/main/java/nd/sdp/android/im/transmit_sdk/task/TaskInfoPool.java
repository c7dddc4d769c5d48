/*
 * Process-wide cache of transmit task info objects keyed by task ID, backed by a
 * ConcurrentHashMap. Single lookups by ID check the map first. On a miss they load the stored
 * record through QueryHelper, build an info object of the record's task type, and cache it with
 * putIfAbsent so concurrent misses settle on one instance. Batch lookups by tag always go through
 * QueryHelper and do not touch the map.
 */
package nd.sdp.android.im.transmit_sdk.task;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.query.QueryHelper;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/**
 * 文件传输任务信息管理工具类
 */
public enum TaskInfoPool {
    /**
     * Enum singleton: the one INSTANCE holds the map shared by every caller in the process.
     */
    INSTANCE;

    // 缓存的任务信息
    private final ConcurrentHashMap<String, ITransmitTaskInfo> mCachedTransmitInfo =
            new ConcurrentHashMap<>();

    TaskInfoPool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清空缓存的TaskInfo
     */
    public void clear() {
        mCachedTransmitInfo.clear();
    }

    /**
     * 保存传输信息
     * @param taskId 任务ID
     * @param info 传输任务信息
     */
    public void putTransmitInfo(String taskId, ITransmitTaskInfo info) {
        // The first value stored for an ID is kept: a later put with the same ID is ignored
        // instead of replacing it. Null IDs or infos are dropped, since the map rejects nulls.
        if (null != taskId && null != info && !mCachedTransmitInfo.containsKey(taskId)) {
                    mCachedTransmitInfo.put(taskId, info);
        }
    }

    /**
     * 移除传输的任务缓存，不会干扰传输线程的运行
     * @param taskId 任务ID
     */
    public void removeTransmitInfo(String taskId) {
        if (null != taskId) {
            mCachedTransmitInfo.remove(taskId);
        }
    }

    /**
     * 查询列表
     * @param tag 标签
     */
    public List<ITransmitTaskInfo> getTransmitInfos(String tag) {
        // Bypasses the map entirely; results are neither read from nor stored into the cache.
        List<TaskInfo> infos = QueryHelper.getTaskInfos(tag);
        return TransmitSdkTool.translate(infos);
    }

    /**
     * 查询列表，允许按类型和状态过滤
     * @param tag 标签
     * @param status 查询状态
     * @param taskType 任务类型
     */
    public List<ITransmitTaskInfo> getTransmitInfos(String tag, int status, int taskType) {
        List<TaskInfo> infos = QueryHelper.getTaskInfos(tag, status, taskType);
        return TransmitSdkTool.translate(infos);
    }

    /**
     * 根据ID查询传输任务信息
     *
     * <p>
     * 查询流程为：</br>
     * 1. 从已有中心缓存查找；</br>
     * 2. 在没有时，从数据库中查找并构建对象放入缓存。
     * </p>
     *
     * @param taskId 任务ID
     */
    public <T extends ITransmitTaskInfo> T getTransmitInfo(String taskId) {
        // Example: for an uncached ID "t1" with a stored record, the first call builds and caches
        // an object and returns it. A second call returns that same object from the map. Without a
        // record, null is returned and nothing is cached.
        T transmitTaskInfo = getTransmitInfoFromCache(taskId);

        if (null == transmitTaskInfo) {
            // 先从数据库查找
            TaskInfo taskInfo =
                    QueryHelper.getTaskInfo(taskId);
            if (null != taskInfo) {
                // T is decided by the caller, but the object's class comes from the record's task
                // type, so a mismatched T fails with ClassCastException at the caller's
                // assignment.
                T transmitInfo = TransmitTaskInfo.createByType(taskInfo.getTaskType());
                ((TransmitTaskInfo) transmitInfo).initFromTaskInfo(taskInfo);
                // Uses putIfAbsent, so if two threads miss at the same time, both get the object
                // that was stored first.
                ITransmitTaskInfo existing = mCachedTransmitInfo.putIfAbsent(taskId, transmitInfo);
                transmitTaskInfo = null != existing ? (T) existing : transmitInfo;
            }
        }
        return transmitTaskInfo;
    }

    /**
     * 从现有缓存中查询传输任务
     * @param taskId 任务ID
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ITransmitTaskInfo> T getTransmitInfoFromCache(String taskId) {
        // The null check is needed because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return taskId == null ? null : (T) mCachedTransmitInfo.get(taskId);
    }
}
