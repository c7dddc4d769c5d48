/*
 * Binds smiley/xml to SmileyMessageBody; the shared XML parser decodes the text into that class
 * and keeps the raw XML.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 表情消息解析器（Xml）
 *
 */
public class SmileyBodyParser extends BaseXmlBodyParser<SmileyMessageBody> {

    public SmileyBodyParser() {
        super("smiley/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
