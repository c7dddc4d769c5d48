/*
 * Binds img-burnAfterRead/xml to ImageBody, the class plain images use, so only the stored content
 * type distinguishes them.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Xml 阅后即焚图片消息解析器
 *
 */
public class BurnImageBodyParser extends BaseXmlBodyParser<ImageBody> {

    public BurnImageBodyParser() {
        super("img-burnAfterRead/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
