/*
 * Builder for rich messages that adds nothing of its own. Content setting and building come from
 * BaseTextMessageBuilder, typed to RichMessageBody.
 */
package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.RichMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <图文消息Builder>
 */
class RichMessageBuilder extends BaseTextMessageBuilder<RichMessageBody> {
    RichMessageBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
