/*
 * Registers a handler for the chat room logout response that takes no action: process ignores the
 * bundle, so logout results are not passed to any conversation.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.im.imcore.processor.BaseNotificationProcessor;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 登出聊天室反馈
 */
public class LogoutChatRoomResponseProcessor extends BaseNotificationProcessor {

    public LogoutChatRoomResponseProcessor(Context pContext, int pCode) {
        super(pContext, pCode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Bundle bundle) {
    }
}
