/*
 * Binds text/plain to TextMessageBody, so plain text messages are kept verbatim, with their
 * content type, by the shared text parser.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class TextBodyParser extends BaseTextBodyParser<TextMessageBody>{

    public TextBodyParser() {
        super("text/plain");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


}
