package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncUploadTask;

/**
 * Builds an upload that runs in the caller's thread.
 */
public interface ISyncUploadTaskBuilder extends ICommonUploadTaskBuilder<ISyncUploadTask, ISyncUploadTaskBuilder> {
}
