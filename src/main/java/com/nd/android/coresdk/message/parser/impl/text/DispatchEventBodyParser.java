/*
 * Binds the event content type to DispatchMessageBody, so event messages are kept as raw text with
 * that type by the shared text parser.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.DispatchMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class DispatchEventBodyParser extends BaseTextBodyParser<DispatchMessageBody> {

    public DispatchEventBodyParser() {
        super("event");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
