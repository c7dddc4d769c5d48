package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/** Recalls a sent message. */
public class RecallMessage extends BaseMessageAction {

    public RecallMessage(Context context, ISendMessage message) {
        super(context, message);
    }

    @Override
    protected void doAction() {
        mCache.addCache((ISendMessage) mMessage);
        try {
            mCoreLayerOperator.recallMessage(copy(IMTransportOperationType.SendRecallMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
