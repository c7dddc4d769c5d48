/*
 * Reuses VideoBodyParser, including its check that both image and video parts exist, under the
 * video-burnAfterRead/xml content type.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Xml 阅后即焚视频消息解析器
 *
 */
public class BurnVideoBodyParser extends VideoBodyParser {

    public BurnVideoBodyParser() {
        super("video-burnAfterRead/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
