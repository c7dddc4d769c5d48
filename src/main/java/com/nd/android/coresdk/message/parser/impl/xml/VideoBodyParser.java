/*
 * Decodes video/xml bodies through the shared XML path, then rejects any result that lacks its
 * image or video part.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Xml 视频消息解析器
 *
 */
public class VideoBodyParser extends BaseXmlBodyParser<VideoMessageBody> {


    public VideoBodyParser() {
        super("video/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Package-private so that a subclass in this package, such as the burn-after-read variant, can
     * reuse the validation under its own content type.
     */
    VideoBodyParser(String contentType) {
        super(contentType);
    }

    @Override
    public VideoMessageBody parseBody(String body) {
        VideoMessageBody messageBody = super.parseBody(body);
        if (messageBody == null) {
            return null;
        }
        // A body decoded without both its image and its video part is treated as unusable and
        // returns null, not a partial message.
        if (messageBody.getImageBody() == null || messageBody.getVideoBody() == null) {
            return null;
        }
        return messageBody;
    }
}
