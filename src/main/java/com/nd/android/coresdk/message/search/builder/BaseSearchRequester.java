/*
 * Holds the search settings (conversation, page size defaulting to 100, offset, time bound,
 * filter) and runs a local keyword search over all conversations. inConversation and fromServer
 * return subclass requesters built by copying fields, so the chain switches strategy and the
 * caller must keep the returned object. before, limit, offset and filter change this object and
 * return it. doSearch pages through MessageSearchDb, attaching conversation data and applying the
 * filter until a page is full or the database runs out.
 */
package com.nd.android.coresdk.message.search.builder;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.search.filter.IMessageSoughtFilter;
import com.nd.android.coresdk.message.search.history.MessageSoughtResultList;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;
import com.nd.sdp.im.common.utils.string.ISO8601Format;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.List;

/**
 * 聊天消息搜索请求器
 */
public class BaseSearchRequester implements ISearch<BaseSearchRequester, IMessageSoughtFilter> {
    protected String mConversationId;

    int pageSize = 100;
    long offsetCursor;
    long beforeTime;
    private IMessageSoughtFilter messageFilter;

    BaseSearchRequester() {
    }

    /**
     * Copies conversation id, page size, offset and time bound; messageFilter is not among the
     * copied fields.
     */
    BaseSearchRequester(BaseSearchRequester requester) {
        this.mConversationId = requester.mConversationId;
        this.pageSize = requester.pageSize;
        this.offsetCursor = requester.offsetCursor;
        this.beforeTime = requester.beforeTime;

    }

    @Override
    public BaseSearchRequester inConversation(String conversationId) {
        this.mConversationId = conversationId;
        // The id is set on this object and then copied into the new local in-conversation
        // requester.
        return new LocalSearchInConversationRequester(this);
    }

    @Override
    public BaseSearchRequester fromServer() {
        return new ServerSearchRequester(this);
    }

    @Override
    public BaseSearchRequester before(long millis) {
        this.beforeTime = millis;
        return this;
    }

    @Override
    public BaseSearchRequester limit(int sizePerPage) {
        pageSize = sizePerPage;
        return this;
    }

    @Override
    public BaseSearchRequester offset(long offsetCursor) {
        this.offsetCursor = offsetCursor;
        return this;
    }

    @Override
    public BaseSearchRequester filter(IMessageSoughtFilter messageFilter) {
        this.messageFilter = messageFilter;
        return this;
    }

    /**
     * Each query asks for pageSize rows starting at offsetCursor plus the rows consumed so far.
     * Example with pageSize 100 and offsetCursor 0: if the first 100 rows keep 70, the next query
     * starts at 100, and the loop stops once 30 more are kept. getOffset then counts every row
     * read, skipped ones included. If pageSize is zero or less, the loop never runs and the result
     * is empty.
     */
    protected ISoughtResult doSearch(String keyword) throws DaoException {
        MessageSoughtResultList soughtResult = new MessageSoughtResultList();
        List<SoughtMessage> soughtMessages = soughtResult.getItems();

        while (soughtMessages.size() < pageSize) {
            List<SoughtMessage> dbResult = MessageSearchDb
                    .searchMessageByKey(keyword, beforeTime, pageSize, offsetCursor + soughtResult.getOffset());
            // An empty batch ends the search even if the page is not full.
            if (dbResult.size() == 0) {
                break;
            }

            for (SoughtMessage soughtMessage : dbResult) {
                // The offset advances before the conversation check, so rows whose conversation is
                // unknown are skipped but still counted.
                soughtResult.setOffset(soughtResult.getOffset() + 1);

                String conversationId = soughtMessage.getConversationId();
                IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(conversationId);
                if (conversation != null) {
                    soughtMessage.setChatterUri(conversation.getChatterURI());
                    soughtMessage.setEntityGroupValue(conversation.getEntityGroupTypeValue());
                    // Without a filter every message is kept; otherwise a message is kept only
                    // when the filter accepts it.
                    if (messageFilter == null || messageFilter.isValid(soughtMessage)) {
                        soughtMessages.add(soughtMessage);
                    }
                    // Stops mid-batch once the page is full, so the recorded offset points just
                    // past the last row read.
                    if (soughtMessages.size() == pageSize) {
                        break;
                    }
                }
            }
        }

        return soughtResult;
    }

    /**
     * Used by the server requesters; formatTime(0) yields the epoch start as the lower bound.
     */
    String formatTime(long beforeTime) {
        //转换为ISO8601格式的GMT时间
        Date beginDate = new Date(beforeTime);
        return ISO8601Format.formatDateTimeGMT(beginDate);
    }
}
