package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/** Marks a conversation read up to a message. */
public class MarkReadConvMessage extends BaseMessageAction {

    public MarkReadConvMessage(Context context, ISendMessage message) {
        super(context, message);
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.markReadConvMessage(copy(IMTransportOperationType.SendMarkReadConvMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
