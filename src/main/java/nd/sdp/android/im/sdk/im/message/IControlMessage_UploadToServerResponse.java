package nd.sdp.android.im.sdk.im.message;

/**
 * The answer to a request to upload a file to the server.
 */
public interface IControlMessage_UploadToServerResponse extends IControlMessage {
    String getFileName();
    String getErrorDesc();
    int getErrorCode();
    int getUploadStatus();
}
