/*
 * Binds file/xml to FileBody; the shared XML parser decodes the text into that class and keeps the
 * raw XML and content type.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件消息解析器（Xml）
 *
 */
public class FileBodyParser extends BaseXmlBodyParser<FileBody> {

    public FileBodyParser() {
        super("file/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
