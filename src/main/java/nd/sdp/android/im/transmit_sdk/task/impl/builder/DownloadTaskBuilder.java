/*
 * Builds asynchronous download tasks and shares them through TaskPool, so building the same
 * download twice can return the pooled task. build picks a by-path task when no dentry id is set,
 * fills it and runs prepareTransmitInfo. It then looks the task id up in the pool, reusing a match
 * or registering the new task.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.task.download.DownloadByPathTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.download.DownloadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IDownloadTask;

/**
 * 异步下载Builder
 *
 */
class DownloadTaskBuilder extends CommonDownloadTaskBuilder<IDownloadTask, IDownloadTaskBuilder> implements IDownloadTaskBuilder {

    DownloadTaskBuilder(String serviceName) {
        super(serviceName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建下载任务
     */
    @Override
    public IDownloadTask build() {
        DownloadTask mTask;
        // Null or empty dentry id means the download is addressed by the remote path given to
        // fromPath.
        if (TextUtils.isEmpty(mDentryId)) {
            mTask = new DownloadByPathTask();
        } else {
            mTask = new DownloadTask();
        }
        initData(mTask);
        return getReturnTask(mTask);
    }

    @NonNull
    private IDownloadTask getReturnTask(DownloadTask pTask) {
        // A pooled task keeps its own state; only session and token are refreshed from this
        // builder, so new paths or size are not applied to it.
        DownloadTask task = (DownloadTask) TaskPool.INSTANCE.getTask(pTask.getTaskId());
        if (task != null) {
            task.setSession(mSession);
            task.setToken(mToken);
        } else {
            TaskPool.INSTANCE.addTask(pTask.getTaskId(), pTask);
            task = pTask;
        }
        return task;
    }

    /**
     * prepareTransmitInfo runs only after size and the shared fields are set, and getReturnTask
     * reads the task id only after it has run.
     */
    private void initData(DownloadTask task) {
        if (mSize != null) {
            int size = mSize.getSize();
            task.setSize(size);
        }
        initTask(task);
        task.prepareTransmitInfo();
    }

    /**
     * Only service name, dentry id and size carry over; paths, token, session, tag and md5 set on
     * this builder are not copied.
     */
    @Override
    public ISyncDownloadTaskBuilder sync() {
        return new SyncDownloadTaskBuilder(mServiceName)
                .fromDentryId(mDentryId)
                .sizeOfPic(mSize);
    }
}
