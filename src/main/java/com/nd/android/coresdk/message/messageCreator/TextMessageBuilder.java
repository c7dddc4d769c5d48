/*
 * Builder for text messages backed by a TextMessageBody. Content setting and building are
 * inherited unchanged from BaseTextMessageBuilder.
 */
package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Text信息builder
 */
class TextMessageBuilder extends BaseTextMessageBuilder<TextMessageBody> {
    TextMessageBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
