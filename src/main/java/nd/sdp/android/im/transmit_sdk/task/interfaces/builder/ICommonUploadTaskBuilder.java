package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;

/**
 * Builds an upload: public or private, what to do after it, and the entry it replaces.
 */
public interface ICommonUploadTaskBuilder<T, R> extends ICommonTaskBuilder<T> {
    R setPublic();

    R doAfterUpload(IDoAfterTransmit<Dentry> doAfterTransmit);

    R coverBy(String dentryId);
}
