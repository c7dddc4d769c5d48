/*
 * Adds the download-only options, picture size and server-side file id, to the shared builder
 * fields, and returns the builder cast to its own interface type R so calls can keep chaining. The
 * concrete download builders read mSize and mDentryId when they build.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonDownloadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ITransmitTask;

/**
 * 下载task
 *
 */
public abstract class CommonDownloadTaskBuilder<T extends ITransmitTask, R> extends CommonTaskBuilder<T> implements ICommonDownloadTaskBuilder<T, R> {
    /**
     * 下载图片大小
     */
    protected CsManager.CS_FILE_SIZE mSize;

    /**
     * mIsUpload is left false here, so fromPath stores the remote path and toPath stores the local
     * path.
     */
    CommonDownloadTaskBuilder(String serviceName) {
        mServiceName = serviceName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The unchecked cast holds only because each concrete subclass implements R, as both download
     * builders in this package do.
     */
    @SuppressWarnings("unchecked")
    @Override
    public R sizeOfPic(CsManager.CS_FILE_SIZE size) {
        mSize = size;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R fromDentryId(String dentryId) {
        mDentryId = dentryId;
        return (R) this;
    }


}
