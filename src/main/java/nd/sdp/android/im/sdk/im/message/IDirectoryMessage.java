package nd.sdp.android.im.sdk.im.message;

/**
 * A message that shares a directory of a file store.
 */
public interface IDirectoryMessage extends ISDPMessage {
    String getDentryId();
    String getName();
    String getUrl();
}
