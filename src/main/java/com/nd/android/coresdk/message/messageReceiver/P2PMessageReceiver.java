/*
 * Handles conversation type 0 by resolving one-to-one conversations. getConversation looks the
 * conversation up by id and falls back to the peer URI for ids of the form myUri_targetUri.
 * Failing both, it requests the unknown contact, parks the message and returns null, so the base
 * pipeline stops. isValid turns away messages for known conversations whose chatter is not a
 * personal user, unless an agent user exists whose agent is not PSP.
 */
package com.nd.android.coresdk.message.messageReceiver;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.contact.UnknownContactProcessor;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.imapp.fix.Hack;

public class P2PMessageReceiver extends AbstractMessageReceiver {
    public P2PMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected IIMConversation getConversation(IMMessage message) {
        if(message == null)
            return null;

        String conversationId = message.getConversationId();

        ConversationManager conversationManager = Instance.get(ConversationManager.class);

        IIMConversation conversation = conversationManager.getConversation(conversationId);
        if(conversation == null){
            //conversationId形如{myUri}_{targetUri}时，按对方uri查找会话
            if(conversationId.contains("_")) {
                String[] split = conversationId.split("_");
                // Only an id that splits into exactly two parts, with the current user's URI
                // first, is tried. For example, me_you looks up you with type 0; if found, the
                // conversation is told its id before being returned.
                if (split.length == 2 && IMSDKGlobalVariable.getCurrentUri().equals(split[0])) {
                    conversation = conversationManager.getConversationByUri(split[1], 0);
                    if(conversation != null){
                        ((IMConversationImpl_P2P) conversation).notifyGetConversationIdResult(conversationId);
                        return conversation;
                    }
                }
            }
            //未知会话：请求联系人信息并暂存消息
            Instance.get(UnknownContactProcessor.class).doRequest(conversationId);
            Instance.get(UnknownMessagePool.class).addMessage(message);
        }

        return conversation;
    }

    @Override
    public boolean isValid(IMMessage message) {
        // An unknown conversation is accepted, so such messages reach getConversation above and
        // are pooled there.
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        if(conversation != null){
            String chatterURI = conversation.getChatterURI();
            if(!IMSDKMessageUtils.isPersonalUser(chatterURI)) {
                AgentUser agentUser = AgentUserManager.getAgentUser(chatterURI);
                if(agentUser == null || agentUser.getAgent().equals("PSP")){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getConversationType() {
        // Matches the key under which the factory registers this receiver by default.
        return 0;
    }
}
