/*
 * Binds the text-burn/plain content type to TextMessageBody, so such messages are stored unparsed,
 * with their raw text and this type.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class BurnTextBodyParser extends BaseTextBodyParser<TextMessageBody>{

    public BurnTextBodyParser() {
        super("text-burn/plain");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
