package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

/** Changes a message's flag. */
public class UpdateMessageFlag extends BaseMessageAction {
    private final int flag;

    public UpdateMessageFlag(Context context, ISendMessage message, int flag) {
        super(context, message);
        this.flag = flag;
    }

    @Override
    protected void doAction() {
        mCache.addCache((ISendMessage) mMessage);
        try {
            mCoreLayerOperator.updateMessageFlag(copy(IMTransportOperationType.Unknown), flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
