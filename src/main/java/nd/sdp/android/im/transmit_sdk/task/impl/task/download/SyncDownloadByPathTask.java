/*
 * Downloads synchronously by remote path; only the normal step changes, validating both paths and
 * returning CSClient's File, while the md5 quick step is inherited.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.smartcan.content.obj.CSClient;

import java.io.File;

/**
 * 使用文件路径下载的同步任务类
 */
public class SyncDownloadByPathTask extends SyncDownloadTask {

    @Override
    protected File tryNormalTransmit() throws Exception {
        checkRemotePath(false);
        checkLocalPath();

        return CSClient.downloadByPathSync(mServiceName, mRemotePath, mLocalPath, mTag,
                mSize, mGetToken, mGetSession);
    }
}
