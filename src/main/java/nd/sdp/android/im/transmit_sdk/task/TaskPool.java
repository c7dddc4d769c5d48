/*
 * Process-wide registry of running or known transmit tasks, keyed by task ID and backed by a
 * ConcurrentHashMap. Callers add tasks, look them up, remove them or clear the whole map; lookups
 * return null for unknown or null IDs. SingleQueryBuilder reads it before falling back to stored
 * records.
 */
package nd.sdp.android.im.transmit_sdk.task;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

/**
 * 文件传输任务管理工具类
 */
public enum TaskPool {
    INSTANCE;

    private final ConcurrentHashMap<String, IAsyncTask> mCachedTransmitTask =
            new ConcurrentHashMap<>();

    TaskPool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加任务到缓存中
     * @param taskId 任务ID
     * @param task 传输任务对象
     */
    public <T extends IAsyncTask> void addTask(String taskId, T task) {
        // Logged before the null check, so a call that is then ignored still appears in the log.
        Log.d("FILE_TRANSMIT", "add task:" + taskId);
        if (null != taskId && null != task) {
            // Unlike TaskInfoPool.putTransmitInfo, this put replaces any task already stored under
            // the same ID.
            mCachedTransmitTask.put(taskId, task);
        }
    }

    /**
     * 获取缓存的任务
     * @param taskId 任务ID
     */
    public <T extends IAsyncTask> T getTask(String taskId) {
        Log.d("FILE_TRANSMIT", "get task:" + taskId);
        // The cast is unchecked: the caller's T is trusted, and a wrong type fails at the caller's
        // assignment, not here.
        return taskId == null ? null : (T) mCachedTransmitTask.get(taskId);
    }

    /**
     * 移除传输的任务缓存，不会干扰传输线程的运行
     * @param taskId 任务ID
     */
    public void removeTask(String taskId) {
        if (null != taskId) {
            // Only drops the map entry; the task object itself is not stopped or notified.
            mCachedTransmitTask.remove(taskId);
        }
    }

    /**
     * 清空缓存的IAsyncTask
     */
    public void clear() {
        mCachedTransmitTask.clear();
    }
}
