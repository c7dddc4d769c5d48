package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBodyFactory;

import java.util.Map;

/** A control message of one type, with its parameters. */
public class ControlMessageWithParamBuilder extends BaseMessageBuilder {
    ControlMessageWithParamBuilder(String type) {
        messageBody = Instance.get(ControlBodyFactory.class).getBody(type);
    }

    public IMessageBuilder withParam(Map<String, String> params) {
        if (messageBody != null) {
            ((ControlBody) messageBody).setParam(params);
        }
        return this;
    }
}
