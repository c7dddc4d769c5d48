package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.ISyncDownloadTask;

/**
 * Builds a download that runs in the caller's thread.
 */
public interface ISyncDownloadTaskBuilder extends ICommonDownloadTaskBuilder<ISyncDownloadTask, ISyncDownloadTaskBuilder> {
}
