/*
 * Binds link/xml to LinkMessageBody; the shared XML parser decodes the text into that class and
 * keeps the raw XML.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 链接消息解析器
 *
 */
public class LinkBodyParser extends BaseXmlBodyParser<LinkMessageBody> {

    public LinkBodyParser() {
        super("link/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
