/*
 * Forwards the server's answer to a chat room login to the matching conversation. The bundle gives
 * a success flag, the conversation id and an error message. The conversation is taken from the
 * conversation manager's cache and is notified only when it is the chat room conversation
 * implementation.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.im.chatroom_sdk.impl.imsdk.IMConversationImpl_ChatRoom;
import com.nd.sdp.im.imcore.processor.BaseNotificationProcessor;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 登陆聊天室反馈
 */
public class LoginChatRoomResponseProcessor extends BaseNotificationProcessor {

    public LoginChatRoomResponseProcessor(Context pContext, int pCode) {
        super(pContext, pCode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Bundle bundle) {
        Log.d("loginChatRoom", "LoginChatRoomResponseProcessor procNotification:" + bundle);
        if (bundle != null) {
            // A missing IS_SUCCESS key reads as false, so an incomplete bundle is reported as a
            // failed login.
            boolean isSuccess = bundle.getBoolean("IS_SUCCESS");
            String convId = bundle.getString("CONV_ID");
            String errorMsg = bundle.getString("ERROR_MSG");

            IIMConversation conversation = Instance.get(ConversationManager.class).getConversationFromCache(convId);
            // An uncached id or another conversation type leaves the response unhandled.
            if (conversation != null && conversation instanceof IMConversationImpl_ChatRoom) {
                ((IMConversationImpl_ChatRoom) conversation).notifyLoginResult(isSuccess, errorMsg);
            }
        }
    }
}
