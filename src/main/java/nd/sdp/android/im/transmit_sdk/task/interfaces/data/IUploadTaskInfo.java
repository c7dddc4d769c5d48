package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * The state of an upload; its data is the uploaded file's entry.
 */
public interface IUploadTaskInfo extends ITransmitTaskInfo<Dentry> {
}
