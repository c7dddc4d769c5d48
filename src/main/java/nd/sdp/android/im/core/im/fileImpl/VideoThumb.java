/*
 * Represents a video's thumbnail image and behaves exactly as a PictureFileImpl built from the
 * given image body.
 */
package nd.sdp.android.im.core.im.fileImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.imapp.fix.Hack;

public class VideoThumb extends PictureFileImpl {
    public VideoThumb(ImageBody body) {
        super(body);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
