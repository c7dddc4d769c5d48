/*
 * Builds a batch query over transmit tasks from a tag, type and status, with optional exact-match
 * filters on document ID and local path. Setters only record values and return the same builder,
 * so they can be chained in any order. queryTask and queryInfo check that at least one main
 * condition is set, then return a cold Observable. On subscription it reads the builder's fields,
 * fetches matching records, filters them through isValid and emits a single list. queryTask turns
 * CSClient records into tasks, while queryInfo builds info objects through TaskInfoPool.
 */
package nd.sdp.android.im.transmit_sdk.query.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.query.interfaces.IBatchQueryBuilder;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;

/**
 * 批量查询传输任务对象构建者
 */

public class BatchQueryBuilder implements IBatchQueryBuilder<ITransmitTaskInfo> {
    private String mTag;// 查询用的标签
    private int mStatus = 0; // 任务状态,0为不指定状态
    private int mType = -1; // 任务类型,-1为不指定类型

    private String mDentryId;// 文档id
    private String mLocalPath;// 本地文件路径

    public BatchQueryBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null or empty tag counts as unset for the check in queryTask and queryInfo.
     */
    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> byTag(String tag) {
        mTag = tag;
        return this;
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> byType(TransmitType type) {
        // A null type leaves the earlier value in place, so byType(null) never clears a type that
        // was already set.
        if (null != type) {
            mType = type.getValue();
        }
        return this;
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> byStatus(TransmitStatus status) {
        // As with byType, a null status keeps the current value, which may still be the 0
        // sentinel.
        if (null != status) {
            mStatus = status.getValue();
        }
        return this;
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> andDentryId(String dentryId) {
        mDentryId = dentryId;
        return this;
    }

    @Override
    public IBatchQueryBuilder<ITransmitTaskInfo> andLocalPath(String localPath) {
        mLocalPath = localPath;
        return this;
    }

    @Override
    public Observable<List<IAsyncTask<ITransmitTaskInfo>>> queryTask() {
        // The document ID and local path filters alone do not satisfy this check: a builder with
        // only andDentryId set throws here, at call time rather than on subscription.
        if (TextUtils.isEmpty(mTag) && mType == -1 && mStatus == 0) {
            throw new IllegalArgumentException("please set a query condition");
        }
        // Nothing is queried until subscription, and the query runs on whatever thread subscribes,
        // so setters called after queryTask but before subscribing still change the result.
        return Observable.create(new Observable.OnSubscribe<List<IAsyncTask<ITransmitTaskInfo>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<IAsyncTask<ITransmitTaskInfo>>> subscriber) {
                List<IAsyncTask<ITransmitTaskInfo>> tasks = getAsyncTasks();

                // One list is emitted, possibly empty, followed by completion; no onError path is
                // used here.
                subscriber.onNext(tasks);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 查询本地所有符合条件的传输任务
     */
    @NonNull
    private List<IAsyncTask<ITransmitTaskInfo>> getAsyncTasks() {
        // The sentinels are passed on as they are, so status 0 and type -1 reach CSClient when
        // those conditions are unset.
        List<TaskInfo> infos = CSClient.getTasks(mTag, mStatus, mType);
        List<IAsyncTask<ITransmitTaskInfo>> tasks = new ArrayList<>();
        for (TaskInfo info : infos) {
            // 筛选符合条件的Task
            if (isValid(info.getDentryId(), info.getLocalFilePath())) {
                // 根据任务信息生成Task返回
                IAsyncTask<ITransmitTaskInfo> taskInfo = TransmitSdkTool.getTaskFromTaskInfo(info);
                tasks.add(taskInfo);
            }
        }

        return tasks;
    }

    /**
     * 过滤查询结果，文件ID和文件路径条件
     * @param dentryId 文件ID
     * @param localPath 文件路径
     */
    private boolean isValid(String dentryId, String localPath) {
        // An empty filter matches anything. With mDentryId "a" and mLocalPath unset, a record with
        // dentry "a" passes whatever its path is, and a record with dentry "b" is dropped.
        return (TextUtils.isEmpty(mDentryId) || mDentryId.equals(dentryId))
                && (TextUtils.isEmpty(mLocalPath) || mLocalPath.equals(localPath));
    }

    @Override
    public Observable<List<ITransmitTaskInfo>> queryInfo() {
        // Same guard as queryTask, so both query methods refuse a builder with no tag, type or
        // status.
        if (TextUtils.isEmpty(mTag) && mType == -1 && mStatus == 0) {
            throw new IllegalArgumentException("please set a query condition");
        }
        return Observable.create(new Observable.OnSubscribe<List<ITransmitTaskInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<ITransmitTaskInfo>> subscriber) {
                // 从现有记录中查找
                List<ITransmitTaskInfo> transmitInfoList = TaskInfoPool.INSTANCE
                        .getTransmitInfos(mTag, mStatus, mType);
                // Records are read through TaskInfoPool's batch lookup, which goes to QueryHelper
                // rather than its in-memory map, and are filtered with the same isValid rule as
                // queryTask.
                List<ITransmitTaskInfo> result = new ArrayList<>();
                for (ITransmitTaskInfo info : transmitInfoList) {
                    if (isValid(info.getDentryId(), info.getLocalPath())) {
                        result.add(info);
                    }
                }

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
