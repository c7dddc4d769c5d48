/*
 * Searches one conversation on the server through SearchConversationMessageDao over the window
 * from the epoch to beforeTime. Each returned history message becomes a SoughtMessage flagged as
 * from the server and tagged with the conversation's chatter URI and entity group.
 */
package com.nd.android.coresdk.message.search.builder;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.search.history.HistoryMsg;
import com.nd.android.coresdk.message.search.history.MessageSoughtResultList;
import com.nd.android.coresdk.message.search.history.SearchConversationMessageDao;
import com.nd.android.coresdk.message.search.history.SearchHistoryMsgResult;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息搜索请求器
 */
public class ServerSearchInConversationRequester extends BaseSearchRequester {
    ServerSearchInConversationRequester(BaseSearchRequester requester) {
        super(requester);
    }

    @Override
    protected ISoughtResult doSearch(String keyword) throws DaoException {
        // The lower bound is always the epoch, so only the upper bound varies.
        String beginTime = formatTime(0);
        // A beforeTime of 0 or less becomes the current time and is stored in the field, so a
        // repeated search reuses that moment.
        if (beforeTime <= 0) {
            beforeTime = System.currentTimeMillis();
        }
        String endTime = formatTime(beforeTime);

        SearchConversationMessageDao dao = new SearchConversationMessageDao(mConversationId, keyword, beginTime, endTime, pageSize, offsetCursor);
        // get may throw DaoException, which propagates to the caller.
        SearchHistoryMsgResult searchHistoryMsgResult = dao.get();

        //转换为SoughtMsg
        List<SoughtMessage> soughtMessages = new ArrayList<>();
        MessageSoughtResultList soughtResult = new MessageSoughtResultList();
        // A null response yields an empty result list.
        if (searchHistoryMsgResult != null) {
            IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(mConversationId);
            String chatterUri = null;
            // If the conversation is not known locally, hits carry a null URI and entity group 0.
            int entityGroupType = 0;
            if(conversation != null){
                chatterUri = conversation.getChatterURI();
                entityGroupType = conversation.getEntityGroupTypeValue();
            }
            for (HistoryMsg historyMsg : searchHistoryMsgResult.getHistoryMsgs()) {
                SoughtMessage soughtMessage = new SoughtMessage();
                //是从服务器取回的
                soughtMessage.setFromServer(true);
                soughtMessage.setConversationId(mConversationId);
                // The message id is parsed as a long for the time field; a non-numeric id throws
                // NumberFormatException.
                soughtMessage.setLastTime(Long.parseLong(historyMsg.getMsgId()));
                // Every hit counts as one match.
                soughtMessage.setMatchCount(1);
                soughtMessage.setMsg(historyMsg);
                soughtMessage.setChatterUri(chatterUri);
                soughtMessage.setEntityGroupValue(entityGroupType);
                soughtMessages.add(soughtMessage);
            }
            soughtResult.setItems(soughtMessages);
        }
        return soughtResult;
    }
}
