package nd.sdp.android.im.sdk.fileTransmit;

/**
 * A session of the content service: the session id that authorizes transfers and the directory
 * it opens.
 */
public interface ISession {
    String getSession();

    String getPath();
}
