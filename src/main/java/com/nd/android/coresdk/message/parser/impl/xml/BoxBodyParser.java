/*
 * Binds box/xml to BoxMessageBody; the shared XML parser decodes the text into that class and
 * keeps the raw XML.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 盒子消息解析器（Xml）
 *
 */
public class BoxBodyParser extends BaseXmlBodyParser<BoxMessageBody> {

    public BoxBodyParser() {
        super("box/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
