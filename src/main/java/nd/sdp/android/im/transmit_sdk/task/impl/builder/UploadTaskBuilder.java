/*
 * Builds asynchronous upload tasks and shares them through TaskPool, keyed by task id. build picks
 * a cover task when a dentry id is set, fills the shared fields and runs prepareTransmitInfo. It
 * then either refreshes a pooled task with the same id or registers the new one. sync copies the
 * upload options into a synchronous builder.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.FileScope;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.UploadCoverTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.UploadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.IUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

class UploadTaskBuilder extends CommonUploadTaskBuilder<IUploadTask, IUploadTaskBuilder> implements IUploadTaskBuilder {

    UploadTaskBuilder(String serviceName) {
        super(serviceName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IUploadTask build() {
        UploadTask mTask;
        if (TextUtils.isEmpty(mDentryId)) {
            mTask = new UploadTask();
        } else {
            mTask = new UploadCoverTask();
        }
        initTask(mTask);
        mTask.prepareTransmitInfo();
        // A pooled task receives the new callback, session and token but keeps its original scope
        // and paths.
        UploadTask task = (UploadTask) TaskPool.INSTANCE.getTask(mTask.getTaskId());
        if (task != null) {
            task.setDoAfterTransmit(mDoAfterTransmit);
            task.setSession(mSession);
            task.setToken(mToken);
        } else {
            // Scope is set after prepareTransmitInfo, so it plays no part in the task id used for
            // the lookup.
            mTask.setScope(mScope.getValue());
            mTask.setDoAfterTransmit(mDoAfterTransmit);
            TaskPool.INSTANCE.addTask(mTask.getTaskId(), mTask);
            task = mTask;
        }
        return task;
    }


    @Override
    public ISyncUploadTaskBuilder sync() {

        // Only service name, dentry id, callback and scope carry over; paths, token, session, tag
        // and md5 do not.
        ISyncUploadTaskBuilder builder = new SyncUploadTaskBuilder(mServiceName)
                .coverBy(mDentryId)
                .doAfterUpload(mDoAfterTransmit);

        return mScope == FileScope.PUBLIC ? builder.setPublic() : builder;
    }
}
