package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.interfaces.IMessage;

/** Builds one message: its body is given by the builder's source, its options by the setters. */
public interface IMessageBuilder {
    /** Burn after reading: the message is destroyed this many seconds after it is read. */
    IMessageBuilder setBurnTime(int burnTime);

    IMessageBuilder setIsTimer(boolean isTimer);

    IMessageBuilder setBlinkCode(int blinkCode);

    IMessageBuilder setIsOffline(boolean isOffline);

    IMessageBuilder setIsSendInOrder(boolean isSendInOrder);

    IMessageBuilder setFlag(int flag);

    IMessage build();
}
