/*
 * Builds a pspEvent message. The constructor fills a new PspEventMessageBody with the given type
 * and body strings and stores it as the builder's message body, ready for build.
 */
package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.PspEventMessageBody;
import com.nd.sdp.imapp.fix.Hack;

class PspEventMessageBuilder extends BaseMessageBuilder {
    PspEventMessageBuilder(String type, String body) {
        PspEventMessageBody messageBody = new PspEventMessageBody();
        messageBody.setData(type, body);
        this.messageBody = messageBody;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
