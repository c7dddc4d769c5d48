package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.parser.impl.xml.BoxBodyParser;

/** A box message (box/xml) from its XML. */
class BoxMessageBuilder extends BaseMessageBuilder {
    BoxMessageBuilder(String boxMessage) {
        messageBody = new BoxBodyParser().parseBody(boxMessage);
    }
}
