/*
 * Downloads synchronously under AbstractSyncTask: a quick step asks CSClient for a file matching
 * mMd5, and the normal step downloads by dentry id to the local path and returns the File.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.smartcan.content.obj.CSClient;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractSyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncDownloadTask;

/**
 * 同步任务实现类，已实现了{@linkplain ISyncDownloadTask ISyncDownloadTask}中定义的同步下载接口方法。
 */
public class SyncDownloadTask extends AbstractSyncTask<File> implements ISyncDownloadTask {

    @Override
    protected File tryQuickTransmit() throws Exception {
        return CSClient.tryQuickDownload(mMd5);
    }

    @Override
    protected File tryNormalTransmit() throws Exception {
        checkLocalPath();

        // Fails with IllegalArgumentException if mDentryId is not a UUID string.
        return CSClient.downloadByIdSync(mServiceName, UUID.fromString(mDentryId), mLocalPath,
                mTag, mSize, mGetToken, mGetSession);
    }
}
