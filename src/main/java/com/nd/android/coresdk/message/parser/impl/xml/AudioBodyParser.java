/*
 * Binds audio/xml to AudioBody; the shared XML parser decodes the text into that class and keeps
 * the raw XML and type.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Xml 音频消息解析器
 *
 */
public class AudioBodyParser extends BaseXmlBodyParser<AudioBody> {

    public AudioBodyParser() {
        super("audio/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
