/*
 * Binds folder/xml to FolderBody; the shared XML parser decodes the text into that class and keeps
 * the raw XML and type.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FolderBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件夹消息解析器（Xml）
 *
 */
public class FolderBodyParser extends BaseXmlBodyParser<FolderBody> {

    public FolderBodyParser() {
        super("folder/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
