/*
 * Binds event/json to ModuleEventMessageBody; the shared text parser stores the JSON string
 * unparsed together with this content type.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.ModuleEventMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class ModuleEventBodyParser extends BaseTextBodyParser<ModuleEventMessageBody> {

    public ModuleEventBodyParser() {
        super("event/json");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
