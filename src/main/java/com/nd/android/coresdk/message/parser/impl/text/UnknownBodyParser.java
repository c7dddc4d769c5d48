/*
 * Binds the unknown content type to UnknownMessageBody, so unrecognised messages keep their raw
 * text through the shared text parser.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.UnknownMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class UnknownBodyParser extends BaseTextBodyParser<UnknownMessageBody>{

    public UnknownBodyParser() {
        super("unknown");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
