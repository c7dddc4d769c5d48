/*
 * Wraps leaving a chat room as a core action: the conversation id captured at construction is
 * handed to the core layer's chat room logout when doAction runs.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerOperation;

import android.content.Context;

import com.nd.sdp.im.imcore.operator.BaseCoreAction;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 聊天室操作
 */
public class LogoutChatRoom extends BaseCoreAction {
    private String mConversationId;

    /**
     * Stores the id only; nothing is sent until the action is executed.
     */
    public LogoutChatRoom(Context pContext, String pConversationId) {
        super(pContext);
        mConversationId = pConversationId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doAction() {
        mCoreLayerOperator.logoutChatRoomConv(mConversationId);
    }
}
