package nd.sdp.android.im.sdk.im.message;

/**
 * A stream message: a file sent in a stream.
 */
public interface IStreamMessage extends ISDPMessage {
    String getFileName();
    int getType();
    String getMd5();
    String getSession();
}
