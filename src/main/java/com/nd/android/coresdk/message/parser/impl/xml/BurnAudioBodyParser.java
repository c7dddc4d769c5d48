/*
 * Binds audio-burn/xml to the same AudioBody class as plain audio, so only the stored content type
 * tells the two apart.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Xml 阅后即焚音频消息解析器
 *
 */
public class BurnAudioBodyParser extends BaseXmlBodyParser<AudioBody> {

    public BurnAudioBodyParser() {
        super("audio-burn/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
