package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import java.util.List;

/** Asks how far the user has read each of these conversations. */
public class GetConvReadCursorBatch extends BaseCoreAction {
    private final List<String> conversationIds;

    public GetConvReadCursorBatch(Context context, List<String> conversationIds) {
        super(context);
        this.conversationIds = conversationIds;
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.getConvReadCursorBatch(conversationIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
