package nd.sdp.android.im.sdk.im.file;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;

/**
 * A video file.
 */
public interface IVideoFile extends ISDPFile {
    int getDuration();
    int getWidth();
    int getHeight();
    VideoType getVideoType();
}
