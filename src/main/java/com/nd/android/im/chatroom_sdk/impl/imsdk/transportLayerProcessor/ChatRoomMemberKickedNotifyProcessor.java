/*
 * Turns a member-kicked notification into a system message for the affected chat room
 * conversation. The bundle supplies the conversation id and the kick reason, and the conversation
 * is looked up only in the conversation manager's cache. If it is found, a JSON body with command
 * CHR_KICKOFF and the reason as content is wrapped in an IMMessage. That message is decorated for
 * chat rooms and passed to the conversation's receive handler.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor;

import android.content.Context;
import android.os.Bundle;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageDecorator;
import com.nd.android.im.chatroom_sdk.sdk.Const;
import com.nd.sdp.im.imcore.processor.BaseNotificationProcessor;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomMemberKickedNotifyProcessor extends BaseNotificationProcessor {


    public ChatRoomMemberKickedNotifyProcessor(Context pContext, int pCode) {
        super(pContext, pCode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Bundle bundle) {
        if (bundle != null) {
            String reason = bundle.getString("MEMBER_KICKED_REASON");
            String convId = bundle.getString("CONV_ID");

            // Only cached conversations are considered; if the room is not in the cache, the
            // notification is dropped and no message is created.
            IIMConversation conversation = Instance.get(ConversationManager.class).getConversationFromCache(convId);
            if (conversation != null) {
                SystemMessageBody messageBody = new SystemMessageBody();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(Const.CMD, "CHR_KICKOFF");
                    // The reason may be null, and JSONObject.put with a null value removes the
                    // key, so the content field is then left out.
                    jsonObject.put(Const.CONTENTKEY, reason);
                    messageBody.setContent(jsonObject.toString());
                    IMMessage message = new IMMessage(messageBody);
                    message.setDecorator(new ChatRoomMessageDecorator(message));
                    ((IMConversationImpl) conversation).onMessageReceived(message);
                } catch (JSONException e) {
                    // A JSON error only prints a stack trace, and no message is delivered.
                    e.printStackTrace();
                }
            }
        }
    }
}
