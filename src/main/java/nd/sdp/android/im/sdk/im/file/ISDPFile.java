package nd.sdp.android.im.sdk.im.file;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import java.io.File;
import nd.sdp.android.im.sdk.exception.IMException;

/**
 * A file a message carries: its name, address, md5, local copy and transfer state.
 */
public interface ISDPFile {
    String getName();
    String getUrl();
    String getMd5();
    String getLocalPath();
    String getEncoding();
    void setMd5(String md5);
    void setUrl(String url);
    String getEncryption();
    TransmitFileType getFileType();
    String getPath();
    String getMimeType();
    long getFilesize();
    long getTransmitBytes();
    double getTransmitProgress();
    File getTransmitFile() throws IMException;
}
