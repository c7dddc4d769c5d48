/*
 * Adds the upload options to the shared builder: file scope, a callback that receives the
 * resulting Dentry, and a dentry id to overwrite. The constructor switches the shared path setters
 * into upload mode. Each option returns the builder cast to its interface type R.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.builder;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.common.enumConst.FileScope;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.builder.ICommonUploadTaskBuilder;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ITransmitTask;

/**
 * 通用上传任务builder
 *
 */
public abstract class CommonUploadTaskBuilder<T extends ITransmitTask, R> extends CommonTaskBuilder<T> implements ICommonUploadTaskBuilder<T, R> {
    /**
     * Uploads are private unless setPublic is called, and no method sets the scope back to
     * private.
     */
    protected FileScope mScope = FileScope.PRIVATE;
    protected IDoAfterTransmit<Dentry> mDoAfterTransmit;

    /**
     * Setting mIsUpload makes fromPath the local file and toPath the remote target.
     */
    CommonUploadTaskBuilder(String serviceName) {
        mServiceName = serviceName;
        mIsUpload = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public R setPublic() {
        mScope = FileScope.PUBLIC;
        return (R) this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R doAfterUpload(IDoAfterTransmit<Dentry> doAfterTransmit) {
        mDoAfterTransmit = doAfterTransmit;
        return (R) this;
    }

    /**
     * A non-empty id makes the concrete builders create a cover task instead of a plain upload
     * task.
     */
    @SuppressWarnings("unchecked")
    @Override
    public R coverBy(String dentryId) {
        mDentryId = dentryId;
        return (R) this;
    }
}
