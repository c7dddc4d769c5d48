/*
 * Turns SDK conversations into chat-list row models. Group conversations always become
 * GroupRecentConversation. Other conversations are looked up by chatter entity type in a table
 * filled at construction and instantiated by reflection. The remaining create methods build folded
 * rows directly without using the table.
 */
package com.nd.module_im.im.viewmodel;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@Keep
public class RecentConversationFactory implements RecentConversationCreator {


    /**
     * Maps chatter entity type to row class. Each class is built with the conversation and its
     * chatter URI as constructor arguments.
     */
    private ArrayMap<MessageEntity, Class<? extends IRecentConversation>> mMessageEntityClassArrayMap;

    public RecentConversationFactory() {

        mMessageEntityClassArrayMap = new ArrayMap<>();
        mMessageEntityClassArrayMap.put(MessageEntity.PERSON, P2PRecentConversation.class);
        mMessageEntityClassArrayMap.put(MessageEntity.GROUP_AGENT, AgentGroupRecentConversation.class);
        //文件助手可见时，将文件助手会话添加进去
        if (CompPage_ChatList.isFileAideVisible()) {
            mMessageEntityClassArrayMap.put(MessageEntity.FILE_ASSISTANT, FileAssistantRecentConversation.class);
        }
        mMessageEntityClassArrayMap.put(MessageEntity.FRIEND_AGENT, SystemAgentRecentConversation.class);
        mMessageEntityClassArrayMap.put(MessageEntity.APP_AGENT, AgentRecentConversation2.class);
        mMessageEntityClassArrayMap.put(MessageEntity.PUBLIC_NUMBER, PspConversationViewModel.class);
    }

    @Override
    public IRecentConversation create(@NonNull IConversation conversation) throws CreateRecentConversationException {
        // A null conversation becomes the checked exception despite the annotation.
        if (conversation == null) {
            throw new CreateRecentConversationException();
        }

        IRecentConversation result;
        // The group check comes first, so group conversations never consult the table.
        if (conversation instanceof IConversation_GRP) {
            result = new GroupRecentConversation(conversation, conversation.getChatterURI());
        } else {
            MessageEntity type = conversation.getChatterEntity();
            Class<? extends IRecentConversation> constructor = mMessageEntityClassArrayMap.get(type);

            // Entity types without an entry, such as FILE_ASSISTANT while hidden, are rejected.
            if (constructor == null) {
                throw new CreateRecentConversationException();
            }
            try {
                // Uses the first public constructor that reflection reports. An empty array or a
                // failing constructor is caught here and rethrown wrapped.
                result = (IRecentConversation) constructor.getConstructors()[0].newInstance(conversation, conversation.getChatterURI());
            } catch (Exception e) {
                e.printStackTrace();
                throw new CreateRecentConversationException(e);
            }
        }

        return result;
    }

    public IRecentConversation createSubPspGroup(IConversation conversation) {
        return new SubPspFoldedConversation(conversation);
    }

    public IRecentConversation createEntPspGroup(IConversation conversation) {
        return new EntPspRecentConversation(conversation);
    }

    public IRecentConversation createAgentGroup(IConversation conversation) {
        return new AgentRecentConversation(conversation);
    }

    public IRecentConversation createCommunityGroup() {
        return new CommunityRecentConversation();
    }

    @Keep
    public class CreateRecentConversationException extends Exception {
        public CreateRecentConversationException() {

        }

        public CreateRecentConversationException(Throwable throwable) {
            super(throwable);
        }
    }
}
