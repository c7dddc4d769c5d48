package com.nd.sdp.im.imcore.operator;

import android.content.Context;

/** Asks for the messages of the user's inbox after a position. */
public class GetInboxMessage extends BaseCoreAction {
    private final long lastReceivedId;
    private final int count;

    public GetInboxMessage(Context context, long lastReceivedId, int count) {
        super(context);
        this.lastReceivedId = lastReceivedId;
        this.count = count;
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.getInboxMessage(lastReceivedId, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
