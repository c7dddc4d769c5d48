/*
 * Binds associate/xml to AssociateMessageBody; the shared XML parser decodes the text into that
 * class and keeps the raw XML.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Xml 关联消息解析器
 *
 */
public class AssociateBodyParser extends BaseXmlBodyParser<AssociateMessageBody> {

    public AssociateBodyParser() {
        super("associate/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
