/*
 * Binds docsync/json to SyncMessageBody; the shared text parser keeps the JSON string unparsed
 * along with this content type.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.SyncMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class SyncBodyParser extends BaseTextBodyParser<SyncMessageBody>{

    public SyncBodyParser() {
        super("docsync/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
