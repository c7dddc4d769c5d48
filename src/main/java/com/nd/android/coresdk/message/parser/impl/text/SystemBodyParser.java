/*
 * Binds ntf/json to SystemMessageBody, so notification JSON is stored as raw text with this
 * content type by the base parser.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class SystemBodyParser extends BaseTextBodyParser<SystemMessageBody> {

    public SystemBodyParser() {
        super("ntf/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
