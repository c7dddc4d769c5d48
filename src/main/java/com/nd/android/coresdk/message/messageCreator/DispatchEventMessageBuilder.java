package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.DispatchMessageBody;

/** A message that triggers the app factory event named key, with its data and content, where it arrives. */
class DispatchEventMessageBuilder extends BaseMessageBuilder {
    DispatchEventMessageBuilder(String key, String data, String content) {
        DispatchMessageBody body = new DispatchMessageBody();
        body.setData(key, content, data);
        messageBody = body;
    }
}
