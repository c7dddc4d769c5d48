package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

import com.nd.smartcan.content.CsManager;

/**
 * Builds a download: the entry to fetch and, for a picture, the size wanted.
 */
public interface ICommonDownloadTaskBuilder<T, R> extends ICommonTaskBuilder<T> {
    R sizeOfPic(CsManager.CS_FILE_SIZE size);

    R fromDentryId(String dentryId);
}
