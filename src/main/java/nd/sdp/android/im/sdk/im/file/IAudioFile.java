package nd.sdp.android.im.sdk.im.file;

/**
 * A voice file.
 */
public interface IAudioFile extends ISDPFile {
    int getDuration();
}
