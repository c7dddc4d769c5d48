/*
 * Searches one conversation's local messages by keyword with a single paged query to
 * MessageSearchDb, adding each hit's chatter URI and entity group value.
 */
package com.nd.android.coresdk.message.search.builder;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.search.history.MessageSoughtResultList;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;

import java.util.List;

/**
 * 聊天消息搜索请求器
 */
public class LocalSearchInConversationRequester extends BaseSearchRequester {
    LocalSearchInConversationRequester(BaseSearchRequester requester) {
        super(requester);
    }

    @Override
    public BaseSearchRequester fromServer() {
        // Switches to the server in-conversation requester, carrying the conversation id and
        // paging fields.
        return new ServerSearchInConversationRequester(this);
    }

    @Override
    protected ISoughtResult doSearch(String keyword) {
        MessageSoughtResultList soughtResult = new MessageSoughtResultList();
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(mConversationId);
        // An unknown conversation, or one whose last message time is 0 or less, yields an empty
        // result without querying the database.
        if (conversation != null && conversation.getLastMsgTime() > 0) {
            // Unlike the base class there is one query with no refill loop, and messageFilter is
            // not consulted.
            List<SoughtMessage> messages = MessageSearchDb.searchConversationMessageByKey(mConversationId, keyword, beforeTime, pageSize, offsetCursor);
            for (SoughtMessage message:messages) {
                message.setChatterUri(conversation.getChatterURI());
                message.setEntityGroupValue(conversation.getEntityGroupTypeValue());
            }
            soughtResult.setItems(messages);
        }

        return soughtResult;
    }
}
