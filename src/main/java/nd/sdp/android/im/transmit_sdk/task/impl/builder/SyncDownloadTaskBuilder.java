/*
 * Builds a synchronous download task, choosing a by-path task when no dentry id is set, then
 * applying the picture size and the shared fields. Unlike the asynchronous builder, it neither
 * pools the task nor calls prepareTransmitInfo, so each build returns a new task.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.impl.task.download.SyncDownloadByPathTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.download.SyncDownloadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncDownloadTask;

public class SyncDownloadTaskBuilder extends CommonDownloadTaskBuilder<ISyncDownloadTask, ISyncDownloadTaskBuilder> implements ISyncDownloadTaskBuilder {


    public SyncDownloadTaskBuilder(String serviceName) {
        super(serviceName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ISyncDownloadTask build() {
        SyncDownloadTask mTask;
        if (TextUtils.isEmpty(mDentryId)) {
            mTask = new SyncDownloadByPathTask();
        } else {
            mTask = new SyncDownloadTask();
        }

        // With no size chosen, setSize is never called.
        if (mSize != null) {
            mTask.setSize(mSize.getSize());
        }
        initTask(mTask);
        return mTask;
    }

}
