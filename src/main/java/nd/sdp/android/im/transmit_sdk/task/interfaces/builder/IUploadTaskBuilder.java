package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

/**
 * Builds an upload that runs in the background, or, through sync(), one that runs in the caller's
 * thread.
 */
public interface IUploadTaskBuilder extends ICommonUploadTaskBuilder<IUploadTask, IUploadTaskBuilder> {
    ISyncUploadTaskBuilder sync();
}
