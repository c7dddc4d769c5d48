/*
 * Describes a video attachment, adding the duration, width and height copied from the video body
 * to the shared file handling of SDPFileImpl. The file's name and location are inherited
 * unchanged.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoBody;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.VideoType;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

public class VideoFileImpl extends SDPFileImpl implements IVideoFile {
    private int duration;
    private int width;
    private int height;
    private String videoType;

    public VideoFileImpl(VideoBody videoBody) {
        // The values are read once here, so later changes to the body are not reflected.
        super(videoBody);
        duration = videoBody.getDuration();
        width = videoBody.getWidth();
        height = videoBody.getHeight();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @NonNull
    @Override
    public VideoType getVideoType() {
        return VideoType.getType(videoType);
    }
}
