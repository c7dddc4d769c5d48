/*
 * Wraps a subscription to online status changes for a conversation as a core action, passing the
 * stored conversation id to the core layer when doAction runs.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerOperation;

import android.content.Context;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 聊天室操作
 */
public class SubscribeChatRoomMembers extends BaseCoreAction {
    private String mConversationId;

    /**
     * Stores the id only; the subscription request is made when the action is executed.
     */
    public SubscribeChatRoomMembers(Context pContext, String pConversationId) {
        super(pContext);
        mConversationId = pConversationId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        mCoreLayerOperator.subscribeConvOnlineStatus(mConversationId);
    }
}
