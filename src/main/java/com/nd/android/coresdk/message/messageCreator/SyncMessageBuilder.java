/*
 * Builder for sync messages backed by a SyncMessageBody. Content setting and building are
 * inherited unchanged from BaseTextMessageBuilder.
 */
package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.SyncMessageBody;
import com.nd.sdp.imapp.fix.Hack;

class SyncMessageBuilder extends BaseTextMessageBuilder<SyncMessageBody> {
    SyncMessageBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
