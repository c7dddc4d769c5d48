package nd.sdp.android.im.sdk.fileTransmit;

/**
 * The record of one upload of the content service uploader: the file, its entry once uploaded, and how far it got.
 */
public interface IUploadInfo {
    String getMD5();
    String getPath();
    String getDentryId();
    long getNow();
    long getTotal();
    boolean isUploadSuccess();
}
