/*
 * Builder for tel messages backed by a TelMessageBody. Content setting and building are inherited
 * unchanged from BaseTextMessageBuilder.
 */
package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.sdp.imapp.fix.Hack;

class TelMessageBuilder extends BaseTextMessageBuilder<TelMessageBody> {
    TelMessageBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
