package com.nd.sdp.im.imcore.operator;

import android.content.Context;

/** Asks for a conversation's messages before one (its history). */
public class GetConvHistoryMessage extends BaseCoreAction {
    private final String conversationId;
    private final long messageId;
    private final int count;
    private final int requestId;

    public GetConvHistoryMessage(Context context, String conversationId, long messageId, int count, int requestId) {
        super(context);
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.count = count;
        this.requestId = requestId;
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.getConvHistoryMessage(conversationId, messageId, count, requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
