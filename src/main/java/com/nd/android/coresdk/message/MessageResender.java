/*
 * Retries the messages the database reports as unsuccessful. A message is sent again through its
 * conversation from ConversationManager only when it came from this user, is younger than 14 days
 * by server time, has status 2 and asks for auto resend. Every other message is logged and
 * skipped.
 */
package com.nd.android.coresdk.message;

import android.util.Log;

import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class MessageResender {




    public MessageResender(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void resendMessage() {
        List<IMMessage> messages = MessageDbOperator.getAllUnSuccessMessage();
        if (ArrayUtils.isEmpty(messages)){
            Log.w("autoResend","no message to resend");
            return;
        }
        Log.w("autoResend","start autoResend");
        for (IMMessage message : messages){
            Log.w("autoResend", "resend msg:" + message.getStatus()+","+message.getRawMessage());
            if (message.isFromSelf()){
                // The upper 32 bits of the message time give the value compared against server
                // time.
                long time = message.getTime()>>32;
                //超过14天的消息不再自动重发
                long resourceServerReserveSecond = 14*24 *60 *60;
                // The test is >=, so a message exactly 1,209,600 seconds (14 days) old is already
                // skipped.
                if (IMServerTimeUtil.getInstance().computeServerTime() - time >= resourceServerReserveSecond){
                    Log.w("autoResend","time exceed");
                    continue;
                }
                // Statuses other than 2 are not resent, and a message whose conversation cannot be
                // found is skipped too.
                if (message.getStatus() == 2){
                    String conversationId = message.getConversationId();
                    IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);
                    if (conversation != null && message.isNeedAutoResend()){
                        conversation.sendMessage(message);
                    }
                }
            }
        }
    }

}
