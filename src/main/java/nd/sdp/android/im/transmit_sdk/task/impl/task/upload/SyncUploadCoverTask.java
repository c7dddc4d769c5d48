/*
 * Synchronously overwrites the remote file named by dentry id with the local file; the md5 quick
 * step is inherited, but this normal step does not call the after-transmit hook.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

import java.util.UUID;

/**
 * 同步覆盖上传任务的实现类
 */
public class SyncUploadCoverTask extends SyncUploadTask {


    @Override
    protected Dentry tryNormalTransmit() throws Exception {
        checkLocalPath();

        return CSClient.uploadCoverSync(mServiceName, mLocalPath, UUID.fromString(mDentryId), mTag,
                mScope, mGetToken, mGetSession);
    }
}
