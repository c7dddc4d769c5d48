/*
 * Builds a synchronous upload task: a plain upload when no dentry id is set, otherwise a cover
 * task for that id. Each build creates a new task that is not pooled, with scope, shared fields
 * and the after-upload callback applied.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.SyncUploadCoverTask;
import nd.sdp.android.im.transmit_sdk.task.impl.task.upload.SyncUploadTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ISyncUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncUploadTask;

/**
 * 同步上传task Builder
 *
 */
class SyncUploadTaskBuilder extends CommonUploadTaskBuilder<ISyncUploadTask, ISyncUploadTaskBuilder> implements ISyncUploadTaskBuilder {


    SyncUploadTaskBuilder(String serviceName) {
        super(serviceName);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ISyncUploadTask build() {
        SyncUploadTask mTask;
        if (TextUtils.isEmpty(mDentryId)) {
            mTask = new SyncUploadTask();
        } else {
            mTask = new SyncUploadCoverTask();
        }
        initData(mTask);
        return mTask;
    }

    /**
     * Scope is passed as its getValue form and is private unless setPublic was called.
     */
    private void initData(SyncUploadTask task) {
        task.setScope(mScope.getValue());
        initTask(task);
        task.setDoAfterTransmit(mDoAfterTransmit);
    }

}
