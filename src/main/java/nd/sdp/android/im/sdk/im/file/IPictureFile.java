package nd.sdp.android.im.sdk.im.file;

/**
 * A picture file.
 */
public interface IPictureFile extends ISDPFile {
    int getWidth();
    int getHeight();
    boolean isFullImage();
}
