/*
 * Binds rich/xml to RichMessageBody, so the XML stays as raw text and is not decoded by the XML
 * parser path.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.RichMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class RichBodyParser extends BaseTextBodyParser<RichMessageBody> {

    public RichBodyParser() {
        super("rich/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
