package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IDownloadTask;

/**
 * Builds a download that runs in the background, or, through sync(), one that runs in the
 * caller's thread.
 */
public interface IDownloadTaskBuilder extends ICommonDownloadTaskBuilder<IDownloadTask, IDownloadTaskBuilder> {
    ISyncDownloadTaskBuilder sync();
}
