/*
 * Downloads a file asynchronously by dentry id, with the flow driven by the AbstractAsyncTask
 * base. It first looks up a stored record by md5. On a hit, it fills its task info from that
 * record and returns the local file. Otherwise it calls CSClient with a listener that forwards
 * progress, success and failure into the base class's onProgress, onSuccess and onFail.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.download;

import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.impl.data.DownloadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IDownloadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IDownloadTask;

/**
 * 按dentryId下载的异步任务，主逻辑在{@link AbstractAsyncTask AbstractAsyncTask}
 */
public class DownloadTask extends AbstractAsyncTask<IDownloadTaskInfo, File> implements IDownloadTask {

    /**
     * Protected so that path-based downloads report through the same callbacks; the taskId
     * argument from the client is ignored.
     */
    protected IDownLoadProcessListener mListener = new IDownLoadProcessListener() {
        @Override
        public void onNotifyProgress(String taskId, long current, long total, float speed) {
            onProgress(current, total, speed);
        }

        @Override
        public void onNotifySuccess(String taskId, File file) {
            onSuccess(file);
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            onFail(e);
        }
    };

    public DownloadTask() {
        super();
        mTransmitInfo = new DownloadTaskInfo();
        mType = TransmitType.DOWNLOAD;
        mBean = new BehaviorBean<>();
    }

    /**
     * 尝试快传，按md5查询本地记录
     *
     * @return 有记录时返回对应的文件，否则返回null
     */
    @Override
    protected File tryQuickTransmit() {
        TaskInfo oldTask = TransmitSdkTool.queryByMd5(mMd5);

        return getFile(oldTask);
    }

    /**
     * @param oldTask 从本地数据库取出的数据
     * @return 文件
     */
    private File getFile(TaskInfo oldTask) {
        if (oldTask == null) {
            return null;
        } else {
            ((DownloadTaskInfo) mTransmitInfo).initFromTaskInfo(oldTask);
            return new File(oldTask.getLocalFilePath());
        }
    }

    @Override
    public String getTaskId() {
        checkLocalPath();

        return mGenerator.generate(mDentryId, mLocalPath, true);
    }

    @Override
    protected void tryNormalTransmit() throws Exception {
        checkLocalPath();
        // UUID.fromString throws IllegalArgumentException if mDentryId is not a UUID string, and
        // that exception leaves through the throws clause.
        CSClient.downloadById(mServiceName, UUID.fromString(mDentryId), mLocalPath,
                mTag, mSize, mListener, mGetToken, mGetSession);
    }

    @Override
    public BehaviorBean<IDownloadTaskInfo> getBean() {
        return mBean;
    }

    @Override
    public IDownloadTaskInfo getTaskInfo() {
        return mTransmitInfo;
    }
}
