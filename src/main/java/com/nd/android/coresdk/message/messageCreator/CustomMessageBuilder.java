package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/** A message of a body the caller made. */
class CustomMessageBuilder extends BaseMessageBuilder {
    CustomMessageBuilder(IMessageBody body) {
        messageBody = body;
    }
}
