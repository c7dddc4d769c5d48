/*
 * Binds img/xml to ImageBody; the shared XML parser decodes the text into that class and keeps the
 * raw XML and content type.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片消息解析器（Xml）
 *
 */
public class ImageBodyParser extends BaseXmlBodyParser<ImageBody> {

    public ImageBodyParser() {
        super("img/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
