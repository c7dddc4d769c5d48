package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/** Acknowledges a received message to the IM server. */
public class AckMessage extends BaseMessageAction {

    public AckMessage(Context context, ISendMessage message) {
        super(context, message);
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.ackMessage(copy(IMTransportOperationType.SendAckMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
