package nd.sdp.android.im.sdk.fileTransmit;

/**
 * A failed upload of the content service uploader, as it is reported to the log server.
 */
public class FileTransmitException extends Exception {
    public FileTransmitException(String message) {
        super(message);
    }
}
