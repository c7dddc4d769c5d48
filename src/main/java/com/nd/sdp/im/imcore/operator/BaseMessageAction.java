package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/**
 * A call about one message: the service gets a copy of it, and its answers name the message by
 * its local id, through which the original is found again in the cache.
 */
public abstract class BaseMessageAction extends BaseCoreAction {
    protected final IMessage mMessage;
    protected final OperatingMessageCache mCache = OperatingMessageCache.instance;

    public BaseMessageAction(Context context, IMessage message) {
        super(context);
        if (message == null) {
            throw new IllegalArgumentException("message == null");
        }
        this.mMessage = message;
    }

    /** The copy sent to the service, marked with what it is asked to do. */
    protected BaseSdpMessage copy(IMTransportOperationType type) {
        BaseSdpMessage message = new BaseSdpMessage(mMessage);
        message.setOperationType(type.getValue());
        return message;
    }
}
