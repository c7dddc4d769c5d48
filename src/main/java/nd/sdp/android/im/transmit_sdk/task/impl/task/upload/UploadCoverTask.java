/*
 * Overwrites the remote file named by dentry id asynchronously. Quick upload is disabled, and the
 * task id is built from the dentry id and local path instead of the remote path.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

import java.util.UUID;

/**
 * 覆盖上传的异步任务，按dentryId覆盖远程文件
 */
public class UploadCoverTask extends UploadTask {

    @Override
    protected Dentry tryQuickTransmit() throws Exception{
        //覆盖上传不秒传
        return null;
    }

    @Override
    protected void tryNormalTransmit() throws Exception {
        checkLocalPath();

        CSClient.uploadCover(mServiceName, mLocalPath, UUID.fromString(mDentryId),
                mTag, mScope, mListener, mGetToken, mGetSession);
    }

    @Override
    public String getTaskId() {
        checkLocalPath();

        return mGenerator.generate(mDentryId, mLocalPath, false);
    }
}
