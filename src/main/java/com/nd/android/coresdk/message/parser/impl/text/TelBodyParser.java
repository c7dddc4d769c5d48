/*
 * Binds tel/json to TelMessageBody; the shared text parser stores the JSON string unparsed
 * together with this content type.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class TelBodyParser extends BaseTextBodyParser<TelMessageBody>{

    public TelBodyParser() {
        super("tel/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
