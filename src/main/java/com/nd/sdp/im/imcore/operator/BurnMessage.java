package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/** Burns a read burn-after-reading message. */
public class BurnMessage extends BaseMessageAction {

    public BurnMessage(Context context, ISendMessage message) {
        super(context, message);
    }

    @Override
    protected void doAction() {
        mCache.addCache((ISendMessage) mMessage);
        try {
            mCoreLayerOperator.burnMessage(copy(IMTransportOperationType.SendBurnMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
