/*
 * Queries one transmit task, or its info, by a task ID fixed when the builder is created. The two
 * queryCached methods read the in-memory pools synchronously and may return null. The two
 * queryLocal methods return Observables that do their lookup on subscription. Each emits one
 * value, which may be null, and then completes. queryLocalTask tries TaskPool first and falls back
 * to the stored record through QueryHelper. queryLocalInfo relies on TaskInfoPool's own
 * cache-then-database lookup.
 */
package nd.sdp.android.im.transmit_sdk.query.impl;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.query.QueryHelper;
import nd.sdp.android.im.transmit_sdk.query.interfaces.ISingleQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;

/**
 * 根据任务ID查询传输任务信息对象的建造类
 */

public class SingleQueryBuilder implements ISingleQueryBuilder<ITransmitTaskInfo> {

    /**
     * Set only in the constructor; the constructor is package-private, so instances come from this
     * package, for example TransmitQueryBuilder.byTaskId.
     */
    private String mTaskId;

    /**
     * 构造方法，需要指定查询条件
     * @param taskId 传输任务ID
     */
    SingleQueryBuilder(String taskId) {
        this.mTaskId = taskId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IAsyncTask<ITransmitTaskInfo> queryCachedTask() {
        // Only looks in TaskPool's memory map, and returns null when the task was never added
        // there or has been removed.
        return TaskPool.INSTANCE.getTask(mTaskId);
    }

    @Override
    public Observable<IAsyncTask<ITransmitTaskInfo>> queryLocalTask() {
        return Observable.create(new Observable.OnSubscribe<IAsyncTask<ITransmitTaskInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IAsyncTask<ITransmitTaskInfo>> subscriber) {
                IAsyncTask<ITransmitTaskInfo> task = getTransmitTaskInfoIAsyncTask();

                // May emit null if neither the pool nor the stored record yields a task;
                // subscribers must allow for that.
                subscriber.onNext(task);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 查询本地传输任务
     */
    @Nullable
    private IAsyncTask<ITransmitTaskInfo> getTransmitTaskInfoIAsyncTask() {
        // Cached task first. On a miss, the task is rebuilt from the record returned by
        // QueryHelper.getTaskInfo, which may itself be null, and is not added to TaskPool here.
        IAsyncTask<ITransmitTaskInfo> task = TaskPool.INSTANCE.getTask(mTaskId);
        if (null == task) {
            TaskInfo info = QueryHelper.getTaskInfo(mTaskId);
            task = TransmitSdkTool.getTaskFromTaskInfo(info);
        }
        return task;
    }

    @Override
    public ITransmitTaskInfo queryCachedInfo() {
        // Reads only TaskInfoPool's map without touching storage, so this returns null for a task
        // whose info was never loaded or put.
        return TaskInfoPool.INSTANCE
                .getTransmitInfoFromCache(mTaskId);
    }

    @Override
    public rx.Observable<ITransmitTaskInfo> queryLocalInfo() {
        return Observable.create(new Observable.OnSubscribe<ITransmitTaskInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ITransmitTaskInfo> subscriber) {
                // getTransmitInfo checks the cache, then the stored record, and caches what it
                // builds. A later queryCachedInfo for this ID therefore finds it, unless no record
                // existed and null was emitted.
                ITransmitTaskInfo transmitInfo = TaskInfoPool.INSTANCE
                        .getTransmitInfo(mTaskId);
                subscriber.onNext(transmitInfo);
                subscriber.onCompleted();
            }
        });
    }
}
