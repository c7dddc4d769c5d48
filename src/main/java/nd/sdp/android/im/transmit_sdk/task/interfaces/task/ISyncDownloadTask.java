package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

import java.io.File;

/**
 * A download that runs in the caller's thread and answers the downloaded file.
 */
public interface ISyncDownloadTask extends ITransmitTask<File> {
}
