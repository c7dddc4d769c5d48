/*
 * Downloads a file by its remote path rather than by dentry id. It keeps DownloadTask's md5 quick
 * lookup, listener and task info, and the task id is also built from the remote path.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.smartcan.content.obj.CSClient;

/**
 * 按远程路径下载的异步任务。
 */
public class DownloadByPathTask extends DownloadTask {


    @Override
    protected void tryNormalTransmit() throws Exception {
        checkRemotePath(false);
        checkLocalPath();
        CSClient.downloadByPath(mServiceName, mRemotePath, mLocalPath, mTag, mSize, mListener, mGetToken, mGetSession);
    }

    @Override
    public String getTaskId() {
        checkRemotePath(false);
        checkLocalPath();

        return mGenerator.generate(mRemotePath, mLocalPath, true);
    }
}
