/*
 * Uploads synchronously to a remote path under AbstractSyncTask: a quick upload by md5 is tried
 * first, then a full upload of the local file. Both steps pass their Dentry through
 * doAfterTransmit, which runs the optional hook set by setDoAfterTransmit only for a non-null
 * result.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractSyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncUploadTask;

/**
 * 同步上传任务实现类
 */
public class SyncUploadTask extends AbstractSyncTask<Dentry> implements ISyncUploadTask {

    /**
     * 可以在构造后设置此回调接口，完成后额外操作
     */
    private IDoAfterTransmit<Dentry> mDoAfterTransmit;

    /**
     * 尝试秒传
     *
     * @return 秒传返回不为空的dentry，不秒传或者结果为空返回null
     * @throws Exception
     */
    @Override
    protected Dentry tryQuickTransmit() throws Exception {
        checkRemotePath(true);

        Dentry dentry = CSClient.tryQuickUploadByMd5(mServiceName, mMd5, mRemotePath, mScope,
                mGetToken, mGetSession);

        // A null result means no quick upload happened; it is passed back unchanged and the hook
        // is not run.
        return doAfterTransmit(dentry);
    }

    @Override
    protected Dentry tryNormalTransmit() throws Exception {
        checkRemotePath(true);
        checkLocalPath();

        Dentry dentry = CSClient.uploadSync(mServiceName, mLocalPath, mRemotePath, mTag,
                mScope, mGetToken, mGetSession);

        return doAfterTransmit(dentry);
    }

    /**
     * 进行上传或者秒传后额外操作
     *
     * @param dentry 上传或者秒传成功返回的dentry
     * @return 返回dentry
     * @throws Exception
     */
    private Dentry doAfterTransmit(Dentry dentry) throws Exception {
        // An exception from the hook propagates out of the transmit step even though the upload
        // itself has already succeeded.
        if(dentry != null && mDoAfterTransmit != null) {
            mDoAfterTransmit.doAfterTransmit(dentry);
        }

        return dentry;
    }

    /**
     * 设置上传或者秒传完成之后额外操作
     *
     * @param doAfterTransmit 额外操作的接口
     */
    public void setDoAfterTransmit(IDoAfterTransmit<Dentry> doAfterTransmit) {
        this.mDoAfterTransmit = doAfterTransmit;
    }
}
