package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.config.MessageConfig;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;

/**
 * A builder holding the body its subclass makes and the options every message has: burn after
 * reading, timer, blink code, offline delivery, ordered sending and the flag.
 */
public class BaseMessageBuilder implements IMessageBuilder {
    protected IMessageBody messageBody;
    private int burnTime;
    private boolean timer;
    private int blinkCode = Integer.MIN_VALUE;
    /** Offline delivery (the IM server keeps the message for a receiver not online) is the default. */
    private boolean offline = true;
    private boolean sendInOrder;
    private int flag;

    @Override
    public IMessageBuilder setBurnTime(int burnTime) {
        this.burnTime = burnTime;
        return this;
    }

    @Override
    public IMessageBuilder setIsTimer(boolean isTimer) {
        this.timer = isTimer;
        return this;
    }

    @Override
    public IMessageBuilder setBlinkCode(int blinkCode) {
        this.blinkCode = blinkCode;
        return this;
    }

    @Override
    public IMessageBuilder setIsOffline(boolean isOffline) {
        this.offline = isOffline;
        return this;
    }

    @Override
    public IMessageBuilder setIsSendInOrder(boolean isSendInOrder) {
        this.sendInOrder = isSendInOrder;
        return this;
    }

    @Override
    public IMessageBuilder setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    /** The message of the body, with the options as its config, headers and flags. */
    @Override
    public IMessage build() {
        IMMessage message = new IMMessage(messageBody);
        MessageConfig config = message.getConfig();
        config.setTimer(timer);
        config.setSendInOrder(sendInOrder);
        if (timer) {
            message.addHeader(IMMessage.HEADER_TIMER, "true");
        }
        if (burnTime > 0) {
            config.setBurn(true);
            message.setBurn();
            message.addHeader(IMMessage.HEADER_BURN, String.valueOf(burnTime));
        }
        if (blinkCode != Integer.MIN_VALUE) {
            message.addHeader(IMMessage.HEADER_BLINK, String.valueOf(blinkCode));
        }
        if (!offline && burnTime <= 0) {
            message.setQosFlag(IMMessage.SEND_ONLINE_ONLY);
        }
        message.setFlag(flag);
        return message;
    }
}
