package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/** Sends a message through the IM service. */
public class SendMessage extends BaseMessageAction {

    public SendMessage(Context context, ISendMessage message) {
        super(context, message);
    }

    @Override
    protected void doAction() {
        mCache.addCache((ISendMessage) mMessage);
        try {
            mCoreLayerOperator.sendMessage(copy(IMTransportOperationType.SendNormalMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
