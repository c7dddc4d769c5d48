/*
 * Turns a member presence notification into a system message for the chat room conversation.
 * Subclasses set the command name and the bundle key of the user list in their constructors.
 * process reads that list and the conversation id, then finds the conversation in the conversation
 * manager's cache. It delivers a chat-room-decorated IMMessage whose JSON body holds the command
 * and the users as an array.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk.transportLayerProcessor;

import android.content.Context;
import android.os.Bundle;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.im.chatroom_sdk.impl.imsdk.ChatRoomMessageDecorator;
import com.nd.android.im.chatroom_sdk.sdk.Const;
import com.nd.sdp.im.imcore.processor.BaseNotificationProcessor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室成员有上下线的通知
 */
public class ChatRoomMemberNotifyProcessor extends BaseNotificationProcessor {
    /**
     * Command written into the message JSON; a subclass must set it before process runs, or it
     * stays null and put drops the cmd key.
     */
    String mCmd;
    /**
     * Bundle key under which the list of user ids is read.
     */
    String mFieldCode;

    public ChatRoomMemberNotifyProcessor(Context pContext, int pCode) {
        super(pContext, pCode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Bundle bundle) {
        if (bundle != null) {
            List<String> users = bundle.getStringArrayList(mFieldCode);
            // A missing or empty list ends processing, so no message is sent for zero users.
            if (!ArrayUtils.isEmpty(users)) {
                String convId = bundle.getString("CONV_ID");
                IIMConversation conversation = Instance.get(ConversationManager.class).getConversationFromCache(convId);

                // An uncached conversation id drops the notification without a message.
                if (conversation != null) {
                    SystemMessageBody messageBody = new SystemMessageBody();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Const.CMD, mCmd);
                        // For example, users ["a","b"] with the login command give
                        // {"cmd":"CHR_MEMBER_LOGIN","content":["a","b"]}.
                        JSONArray jsonArray = new JSONArray(users);
                        jsonObject.put(Const.CONTENTKEY, jsonArray);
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
}
