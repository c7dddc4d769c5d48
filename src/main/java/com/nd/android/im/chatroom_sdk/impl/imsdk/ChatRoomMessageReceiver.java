/*
 * Takes incoming chat room messages from the core SDK and passes each one to its conversation from
 * the ConversationManager cache, after attaching a ChatRoomMessageDecorator.
 */
package com.nd.android.im.chatroom_sdk.impl.imsdk;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.IMessageReceiver;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class ChatRoomMessageReceiver implements IMessageReceiver{

    public ChatRoomMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isValid(IMMessage imMessage) {
        // Accepts every message; any filtering is left to onReceiveMessage.
        return true;
    }

    @Override
    public void onReceiveMessage(IMMessage imMessage) {
        if(imMessage != null){
            IIMConversation tempConversation =  Instance.get(ConversationManager.class).
                    getConversationFromCache(imMessage.getConversationId());
            // A message whose conversation is not in the cache is dropped without notice.
            if(tempConversation != null){
                // The decorator is attached before delivery, so receivers already see the chat
                // room sender rules and the no-save setting.
                imMessage.setDecorator(new ChatRoomMessageDecorator(imMessage));
                ((IMConversationImpl)tempConversation).onMessageReceived(imMessage);
            }
        }
    }

    @Override
    public int getConversationType() {
        // Ties this receiver to the CHATROOM conversation type, the same value the creator uses.
        return EntityGroupType.CHATROOM.getValue();
    }
}
