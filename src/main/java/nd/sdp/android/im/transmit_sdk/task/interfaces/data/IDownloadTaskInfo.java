package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

import java.io.File;

/**
 * The state of a download; its data is the downloaded file.
 */
public interface IDownloadTaskInfo extends ITransmitTaskInfo<File> {
    String getDownloadUrl();
}
