package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;

/**
 * An upload that runs in the caller's thread and answers the uploaded file's entry.
 */
public interface ISyncUploadTask extends ITransmitTask<Dentry> {
    void setDoAfterTransmit(IDoAfterTransmit<Dentry> doAfterTransmit);
}
