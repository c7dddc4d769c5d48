/*
 * Dispatches cloud album sync tasks: a process-wide instance, prepared by init, keeps registered
 * tasks in a map keyed by task id, starts them, and turns worker callbacks into task state changes
 * and broadcasts sent through the held Context. addSyncTask either registers and starts a new task
 * or restarts the stored object for an id that is already registered, counting each start in
 * mCurrentTaskCount. The completion and cancel callbacks decrement that count and pop the oldest
 * id, if any, from the waiting queue to start it. Completion removes the task from the map, while
 * cancel only sets its state to 0, so the entry stays registered. The notify callbacks and
 * sendSyncBroadcast read the map and Context directly, so they depend on init having run and
 * onDestroy not having run yet.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.sync.exception.AbstractSyncException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncFailureException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncRemovedException;
import com.nd.module_cloudalbum.sdk.sync.exception.UserCancelSyncException;
import com.nd.module_cloudalbum.sdk.sync.task.AbstractSyncWorker;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 云相册同步分发器
 * <p/>
 * <ul>
 * 作用：
 * <li>如果新加入一条同步任务，根据规则触发或排队等待。(addSyncTask(CloudAlbumSyncInfo))</li>
 * <li>监听同步任务的过程（如开始，同步中，同步预完成，同步完成，同步取消）并给出反馈。</li>
 * <li>可能会中止（取消）同步任务。</li>
 * </ul>
 */
public class CloudalbumSyncService implements CloudalbumSyncConstants, ICloudAlbumSyncService, SyncDispatcher {

    public static final String LOG_TAG = "CloudalbumSyncService";
    /**
     * A constant true, so every log call guarded by it runs, including the per-progress logs in
     * notifyWhenSyncing.
     */
    public static final boolean DEBUG = true;
    /**
     * Task id to task object; a ConcurrentHashMap created in init and set to null in onDestroy,
     * which is why the query methods check it for null first.
     */
    private Map<String, CloudAlbumSyncInfo> mSyncTasks;
    /**
     * Waiting ids in arrival order: popNewTakIfNeed takes from the head and addToWaitingQueue
     * appends at the tail, so the oldest waiting id is started first.
     */
    private LinkedList<String> mWaitingQueue;
    private Context mContext;
    /**
     * Guards addSyncTask and popNewTakIfNeed; cancelSyncTask and the state callbacks do not take
     * it.
     */
    private Object mLocker = new Object();
    /**
     * Incremented once per started task, decremented once per completion or cancel callback, and
     * reset to 0 by cancelAllSyncTasks and cancelAll.
     */
    private AtomicInteger mCurrentTaskCount = new AtomicInteger();
    private static CloudalbumSyncService sInstance;
    private boolean mAlive = false; // 该服务是否存活？

    /**
     * Boolean.FALSE unboxes to false, so the println never runs and the constructor has no effect
     * at runtime.
     */
    public CloudalbumSyncService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazily creates the shared instance, and synchronized keeps concurrent first calls from
     * creating two. It does not call init, so callers must call init on the returned object before
     * adding tasks.
     */
    public static synchronized CloudalbumSyncService getsInstance() {
        if (null == sInstance) {
            sInstance = new CloudalbumSyncService();
        }

        return sInstance;
    }

    /**
     * Each call installs an empty map and queue, so calling it again forgets all registered tasks
     * without stopping them.
     */
    public void init(Context context) {
        mContext = context;
        mSyncTasks = new ConcurrentHashMap<String, CloudAlbumSyncInfo>();
        mWaitingQueue = new LinkedList<String>();
        mAlive = true;
    }

    /**
     * 该服务是否存活？
     *
     * @return boolean
     */
    @Override
    public boolean isServiceAlive() {
        return mAlive;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 将一个同步任务加入至分发器
     */
    @Override
    public boolean addSyncTask(CloudAlbumSyncInfo info) {

        if (DEBUG) {
            log("addSyncTask");
        }

        boolean ret = false;

        synchronized (mLocker) {
            // info must be non-null here, because isInvalid is called on it before any null check;
            // an invalid task is rejected before it is registered.
            if (info.isInvalid()) {
                return false;
            }

            // 相同的任务已经在队列中
            if (hasSyncTask(info)) {
                // 取出内存中的任务对象
                String id = info.getId();
                // The stored object is restarted, not the passed one, so fields set on a second
                // info with the same id are ignored.
                CloudAlbumSyncInfo task = mSyncTasks.get(id);

                if (null != task) {
                    task.mState = 1;
                    startSyncTaskIfAllowed(task);
                    // A restart also returns true, so callers cannot tell it apart from a first
                    // add.
                    ret = true;
                } else {
                    internalRemoveTask(task);
                }

            } else {
                // A creation time supplied by the caller is kept; only zero or negative values get
                // the current time.
                if (info.mCreateTime <= 0) {
                    info.mCreateTime = System.currentTimeMillis();
                }
                info.mSyncDispatcher = this;
                info.mState = 0;
                // Returns false for a duplicate id, or when the map or queue is null because init
                // has not run or onDestroy has run; the task is started only if it was registered.
                ret = internalAddTask(info);
                if (ret) {
                    // 开始执行
                    startSyncTaskIfAllowed(info);
                }
            }
        }

        return ret;
    }

    /**
     * 取消全部正在等待、准备、或正在执行等的任务
     */
    @Override
    public void cancelAllSyncTasks() {

        if (DEBUG) {
            log("cancelAllSyncTasks");
        }

        // ConcurrentHashMap iterators do not throw when the map changes, so callbacks triggered by
        // stop that remove entries cannot break this loop. Entries are not removed here; a task
        // leaves the map only through the completion callback.
        if (null != mSyncTasks && !mSyncTasks.isEmpty()) {
            Iterator<String> keys = mSyncTasks.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                CloudAlbumSyncInfo task = mSyncTasks.get(key);

                if (null != task) {
                    task.stop();
                }
            }
        }
        // 重置当前执行任务数量
        mCurrentTaskCount.set(0);
    }

    /**
     * 取出一个新的同步任务，如果条件允许则开始执行
     *
     * @param needDecrementCount 是否要递减当前所执行任务个数。
     */
    private void popNewTakIfNeed(boolean needDecrementCount) {
        // 取出最旧的一个排队任务来执行

        synchronized (mLocker) {
            // The callbacks pass true, and the recursive call passes false, so one finished task
            // lowers the count exactly once however many stale ids are skipped.
            if (needDecrementCount) {
                // 执行数量递减一个
                mCurrentTaskCount.decrementAndGet();
            }

            if ((null != mWaitingQueue) && !mWaitingQueue.isEmpty()) {
                // LinkedList.pop removes the head. For example, with the queue [a, b] where a is
                // no longer in the map, a is dropped and the recursion then starts b.
                String key = mWaitingQueue.pop();
                // The recursion can re-enter mLocker because synchronized locks are reentrant, and
                // each level pops one id, so its depth is bounded by the queue length.
                if (mSyncTasks.containsKey(key)) {
                    CloudAlbumSyncInfo task = mSyncTasks.get(key);
                    task.mState = 1;
                    startSyncTaskIfAllowed(task);

                } else {
                    // 如果此排队任务已经被用户取消则递归直到队列为空或有一个任务有效而后开始执行。
                    popNewTakIfNeed(false);
                }

            }
        }
    }

    /**
     * 取消一个同步任务
     */
    @Override
    public boolean cancelSyncTask(CloudAlbumSyncInfo info) {

        if (DEBUG) {
            log("cancelSyncTask");
        }

        // The result only says whether the id was registered, not whether stop was called.
        boolean ret = hasSyncTask(info);
        if (ret) {
            // 取出同步任务对象
            String id = info.getId();
            CloudAlbumSyncInfo task = mSyncTasks.get(id);

            if (null != task) {
                // 从等待队列中移除并停止此同步任务
                removeFromWaitingQueue(task);
                task.stop();
            }
        }

        return ret;
    }

    /**
     * 通过同步任务的ID，从队列中取出已存在的同步任务对象。
     * <p/>
     * 该同步任务对象可能为空。
     */
    @Override
    public CloudAlbumSyncInfo getSyncTask(CloudAlbumSyncInfo info) {
        // Returns null for a null info, an empty id, a null or empty map, or an unknown id. The
        // lookup is by id only, so the result can be a different object from info.
        CloudAlbumSyncInfo task = null;

        // 如果同步内容对象及成员变量<code>mSyncTasks</code>不为空。
        if (info != null
                && !TextUtils.isEmpty(info.getId())
                && null != mSyncTasks && !mSyncTasks.isEmpty()) {
            String key = info.getId();
            task = mSyncTasks.get(key);
        }

        return task;
    }

    /**
     * 队列中是否存在某个任务
     */
    @Override
    public boolean hasSyncTask(CloudAlbumSyncInfo info) {

        boolean ret = false;

        // Same guards as getSyncTask, so a null info or a map that does not exist yet gives false
        // rather than an exception.
        if (info != null
                && !TextUtils.isEmpty(info.getId())
                && null != mSyncTasks && !mSyncTasks.isEmpty()) {
            String key = info.getId();
            ret = mSyncTasks.containsKey(key);
        }

        return ret;
    }

    /**
     * 返回分发器中队列任务的个数
     */
    @Override
    public int getTasksCount() {
        // Counts every registered entry, including tasks that were cancelled but never completed,
        // because only completion removes an entry.
        return (null == mSyncTasks) ? 0 : mSyncTasks.size();
    }

    /**
     * 将某个任务加入队列
     */
    private boolean internalAddTask(CloudAlbumSyncInfo task) {

        boolean ret = false;

        // The queue check only serves as a sign that init has run, since this method never touches
        // the queue.
        if (null != task && null != mSyncTasks && null != mWaitingQueue) {
            String id = task.getId();
            // On a duplicate id the first registered object is kept and false is returned.
            if (!mSyncTasks.containsKey(id)) {
                mSyncTasks.put(id, task);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 将某个任务移除队列
     */
    private void internalRemoveTask(CloudAlbumSyncInfo task) {

        // A null task is ignored. The addToWaitingQueue guard keeps each id in the queue at most
        // once, so a single LinkedList.remove(Object) clears it.
        if (null != task) {
            String id = task.getId();

            // 从同步任务数据集合对象中删除数据
            if (null != mSyncTasks && mSyncTasks.containsKey(id)) {
                mSyncTasks.remove(id);
            }

            // 如果该同步任务存在等待队列中，则从队列中删除该任务
            if (null != mWaitingQueue && mWaitingQueue.contains(id)) {
                mWaitingQueue.remove(id);
            }
        }
    }

    /**
     * 执行某个任务
     */
    private void startSyncTaskIfAllowed(CloudAlbumSyncInfo task) {

        if (task != null) {
            // Every non-null task is counted and started at once, and the count is raised before
            // start.
            mCurrentTaskCount.incrementAndGet();
            task.start();
        } else {
            addToWaitingQueue(task);
        }
    }

    /**
     * 将某个任务移出队列
     */
    private void removeFromWaitingQueue(CloudAlbumSyncInfo task) {

        if (null != task && null != mWaitingQueue) {
            String id = task.getId();

            // 如果该同步任务存在等待队列中，则从队列中删除该任务
            if (mWaitingQueue.contains(id)) {
                mWaitingQueue.remove(id);
            }
        }
    }

    /**
     * 将某个任务放入等待队列
     */
    private void addToWaitingQueue(CloudAlbumSyncInfo task) {

        if (null != task && null != mWaitingQueue) {
            String id = task.getId();

            // 如果该同步任务不在等待队列中，则将其加入队列
            if (!mWaitingQueue.contains(id)) {
                mWaitingQueue.add(id);
            }
        }
    }


    //////////////////// AbstractSyncWorker 中的各种发起状态通知的回调方法 below /////////////

    /**
     * 发出预处理通知
     *
     * @param worker 同步实现者
     * @param bundle 通知事件所需数据携带
     */
    @Override
    public void notifyPreSyncing(AbstractSyncWorker worker, Bundle bundle) {

        // Only updates the state and sends no broadcast, and the bundle is not read. The map is
        // keyed by worker.getSyncId, while the broadcasts carry worker.getId and getParentId.
        if (null != worker) {
            // 更新任务状态
            String key = worker.getSyncId();
            // The map is read without a null check, so this callback needs init and must come
            // before onDestroy.
            CloudAlbumSyncInfo task = mSyncTasks.get(key);

            if (null != task) {
                task.mState = 2;
            }
        }
    }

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
    @Override
    public void notifyPreSyncComplete(AbstractSyncWorker worker, Bundle bundle) {

        if (null != worker) {
            // 更新任务状态
            String key = worker.getSyncId();
            CloudAlbumSyncInfo task = mSyncTasks.get(key);

            if (null != task) {
                task.mState = 3;
            }

            // Receivers match on these literal action and extra keys, so changing any of them
            // breaks listeners that use the same strings.
            Intent intent = new Intent("sync.ACTION_PRE_COMPELETE");
            String id = worker.getId();
            String parentId = worker.getParentId();
            // Progress goes out as a float extra, so receivers must read it as a float.
            float progress = worker.getProgress();
            intent.putExtra("sync.ID", id);
            intent.putExtra("sync.PARENT_ID", parentId);
            intent.putExtra("sync.PROGRESS", progress);

            sendSyncBroadcast(intent);

            if (DEBUG) {
                log("【同步完成之前】 [ " + id + " : " + parentId + " ] :: " + progress);
            }
        }
    }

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
    @Override
    public void notifyWhenSyncStart(AbstractSyncWorker worker, Bundle bundle) {

        if (null != worker) {
            // 更新任务状态
            String key = worker.getSyncId();
            CloudAlbumSyncInfo task = mSyncTasks.get(key);

            if (null != task) {
                task.mState = 2;
            }

            // Sets the same state, 2, as the pre-sync and syncing callbacks, so the state alone
            // cannot tell these three phases apart.
            Intent intent = new Intent("sync.ACTION_START");
            String id = worker.getId();
            String parentId = worker.getParentId();
            float progress = worker.getProgress();
            intent.putExtra("sync.ID", id);
            intent.putExtra("sync.PARENT_ID", parentId);
            intent.putExtra("sync.PROGRESS", progress);

            sendSyncBroadcast(intent);

            if (DEBUG) {
                log("【同步开始】 [ " + id + " : " + parentId + " ] :: " + progress);
            }

        }
    }

    /**
     * 发出同步中事件通知
     * <p/>
     * 需要用到的参数：
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PARENT_ID</code>
     * <code>com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants.SYNC_PROGRESS</code>
     *
     * @param worker 实现者
     * @param bundle 通知事件所需数据携带
     */
    @Override
    public void notifyWhenSyncing(AbstractSyncWorker worker, Bundle bundle) {

        if (null != worker) {
            // 更新任务状态
            String key = worker.getSyncId();
            CloudAlbumSyncInfo task = mSyncTasks.get(key);

            if (null != task) {
                task.mState = 2;
            }

            // Sent on every progress callback, so the number of broadcasts follows how often the
            // worker reports.
            Intent intent = new Intent("sync.ACTION_SYNCING");
            String id = worker.getId();
            String parentId = worker.getParentId();
            float progress = worker.getProgress();
            intent.putExtra("sync.ID", id);
            intent.putExtra("sync.PARENT_ID", parentId);
            intent.putExtra("sync.PROGRESS", progress);

            sendSyncBroadcast(intent);

            if (DEBUG) {
                log("【同步中】 [ " + id + " : " + parentId + " ] :: " + progress);
            }
        }
    }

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
    @Override
    public void notifyWhenSyncCancel(AbstractSyncWorker worker, Throwable throwable, Bundle bundle) {

        if (null != worker) {
            // 收到通知之后将此同步标记为取消
            String key = worker.getSyncId();
            CloudAlbumSyncInfo task = mSyncTasks.get(key);

            boolean needNotify = false;//是否需要发送取消通知
            if (task != null) {
                // A task already at state 0 gets no second broadcast. addSyncTask also sets new
                // tasks to 0, so a cancel that arrives before any other callback has changed the
                // state also sends nothing.
                if (task.mState == 0) {
                    //已经取消过的就不再发送广播
                    needNotify = false;
                } else {
                    task.mState = 0;
                    needNotify = true;
                }
            } else {
                // An id missing from the map has no recorded earlier cancel, so the broadcast is
                // sent.
                needNotify = true;
            }
            String id = worker.getId();
            String parentId = worker.getParentId();
            float progress = worker.getProgress();

            if (needNotify) {
                Intent intent = new Intent("sync.ACTION_CANCEL");
                intent.putExtra("sync.ID", id);
                intent.putExtra("sync.PARENT_ID", parentId);
                intent.putExtra("sync.PROGRESS", progress);

                // A null throwable fails instanceof, so it adds no EXCEPTION_NAME extra, and
                // neither do other AbstractSyncException subclasses or unrelated throwables.
                if (throwable instanceof AbstractSyncException) {
                    if (throwable instanceof UserCancelSyncException) {
                        intent.putExtra("sync.EXCEPTION_NAME", "sync.EXCEPTION_USER_CANCEL");
                    } else if (throwable instanceof AlbumSyncRemovedException) {
                        intent.putExtra("sync.EXCEPTION_NAME", "sync.EXCEPTION_ALBUM_REMOVED");
                    } else if (throwable instanceof AlbumSyncFailureException) {
                        intent.putExtra("sync.EXCEPTION_NAME", "sync.EXCEPTION_ALBUM_FAILURE");
                    }
                }

                if (null != bundle) {
                    // The counts are copied only when the worker put them in the bundle, so
                    // receivers must handle their absence.
                    if (bundle.containsKey("sync.TOTAL_COUNT")) {
                        intent.putExtra("sync.TOTAL_COUNT", bundle.getInt("sync.TOTAL_COUNT"));
                    }
                    if (bundle.containsKey("sync.COMPLETED_COUNT")) {
                        intent.putExtra("sync.COMPLETED_COUNT", bundle.getInt("sync.COMPLETED_COUNT"));
                    }
                }

                sendSyncBroadcast(intent);
            }

            if (DEBUG) {
                log("【同步中断】 [ " + id + " : " + parentId + " ] :: " + progress);
            }
            // Runs even when the broadcast was suppressed, so a repeated cancel callback for one
            // task lowers the count again and starts another waiting task.
            popNewTakIfNeed(true);
        }
    }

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
    @Override
    public void notifyWhenSyncCompleted(AbstractSyncWorker worker, Bundle bundle) {

        if (null != worker) {
            // 收到通知之后将指派此同步结束并移除对象
            String key = worker.getSyncId();
            CloudAlbumSyncInfo task = mSyncTasks.get(key);

            if (null != task) {
                // The task is removed right after it is marked 4, so only holders of the object
                // itself can see that state.
                task.mState = 4;
                internalRemoveTask(task);
            }

            Intent intent = new Intent("sync.ACTION_COMPELETED");
            String id = worker.getId();
            String parentId = worker.getParentId();
            float progress = worker.getProgress();
            intent.putExtra("sync.ID", id);
            intent.putExtra("sync.PARENT_ID", parentId);
            intent.putExtra("sync.PROGRESS", progress);

            // The same optional counts as in a cancel, copied only when present.
            if (null != bundle) {
                if (bundle.containsKey("sync.TOTAL_COUNT")) {
                    intent.putExtra("sync.TOTAL_COUNT", bundle.getInt("sync.TOTAL_COUNT"));
                }
                if (bundle.containsKey("sync.COMPLETED_COUNT")) {
                    intent.putExtra("sync.COMPLETED_COUNT", bundle.getInt("sync.COMPLETED_COUNT"));
                }
            }

            sendSyncBroadcast(intent);

            if (DEBUG) {
                log("【同步完成】 [ " + id + " : " + parentId + " ] :: " + progress);
            }
            // Frees a running slot and starts the next waiting task after the completion broadcast
            // has been sent.
            popNewTakIfNeed(true);
        }
    }

    ///////////////////////////////// 内部辅助方法 BELOW //////////////////////////

    /**
     * 发送广播。
     *
     * @param intent 广播内容
     */
    private void sendSyncBroadcast(Intent intent) {
        // mContext is set only by init, so broadcasting before init throws a NullPointerException.
        mContext.sendBroadcast(intent);
    }

    /**
     * 终止全部正在执行的操作。
     */
    private void cancelAll() {

        // The same stop loop and count reset as cancelAllSyncTasks, run here from onDestroy.
        if (null != mSyncTasks && !mSyncTasks.isEmpty()) {
            Iterator<String> keys = mSyncTasks.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                CloudAlbumSyncInfo task = mSyncTasks.get(key);

                if (null != task) {
                    task.stop();
                }
            }
        }
        // 重置当前执行任务数量
        mCurrentTaskCount.set(0);
    }

    /**
     * Stops tasks before clearing the map, so running workers receive stop while their entries
     * still exist. The queue and Context are kept. After this, the query methods return false,
     * null or 0, and calling init again creates new collections.
     */
    public void onDestroy() {

        cancelAll();
        mSyncTasks.clear();
        mSyncTasks = null;
        mAlive = false;
    }

    private static final void log(String msg) {
        // Fully qualified, even though Log is imported, and always logs at info level under
        // LOG_TAG.
        android.util.Log.i(LOG_TAG, msg);
    }

}
