package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.messageCreator.interfaces.IControlMessageBuilder;

/** A control message (typing, recall, burn, ...): its type picks the body. */
class ControlMessageBuilder extends BaseMessageBuilder implements IControlMessageBuilder {
    @Override
    public ControlMessageWithParamBuilder fromType(String type) {
        return new ControlMessageWithParamBuilder(type);
    }
}
