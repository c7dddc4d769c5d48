package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageVideoInfo;

/**
 * The video a video message sends: the file, its play time and size.
 */
public class MessageVideoInfo extends MessageFileInfo implements IMessageVideoInfo {
    public int duration;
    public int width;
    public int height;
    /** a short clip recorded in the chat */
    public boolean isShort;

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

    @Override
    public boolean isShort() {
        return isShort;
    }
}
