/*
 * Searches all conversations on the server through SearchMessageDao over the window from the epoch
 * to beforeTime, then sets each hit's entity group value from whether it has a chatter URI.
 */
package com.nd.android.coresdk.message.search.builder;

import android.text.TextUtils;

import com.nd.android.coresdk.message.search.history.MessageSoughtResultList;
import com.nd.android.coresdk.message.search.history.SearchMessageDao;
import com.nd.android.coresdk.message.search.history.SoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 聊天消息搜索请求器
 */
public class ServerSearchRequester extends BaseSearchRequester {
    ServerSearchRequester(BaseSearchRequester requester) {
        super(requester);
    }

    @Override
    public BaseSearchRequester inConversation(String conversationId) {
        this.mConversationId = conversationId;
        // Adding a conversation after fromServer switches to the server in-conversation requester.
        return new ServerSearchInConversationRequester(this);
    }

    @Override
    protected ISoughtResult doSearch(String keyword) throws DaoException {
        String beginTime = formatTime(0);
        // A beforeTime of 0 or less becomes the current time and is kept in the field for later
        // calls.
        if (beforeTime <= 0) {
            beforeTime = System.currentTimeMillis();
        }
        String endTime = formatTime(beforeTime);

        SearchMessageDao dao = new SearchMessageDao(keyword, beginTime, endTime, pageSize, offsetCursor);
        MessageSoughtResultList resultList = dao.get();

        // A null response is replaced by an empty list so callers never receive null.
        if (resultList == null) {
            resultList = new MessageSoughtResultList();
        } else {
            for (ISoughtMessage msg : resultList.getSearchedMessageList()) {
                // An empty or null URI sets the group value to 1, otherwise to 0; the cast throws
                // ClassCastException for items that are not SoughtMessage.
                if (TextUtils.isEmpty(msg.getChatterUri())) {
                    //没有对应uri时实体分组值设为1
                    ((SoughtMessage) msg).setEntityGroupValue(1);
                } else {
                    ((SoughtMessage) msg).setEntityGroupValue(0);
                }
            }
        }
        return resultList;
    }
}
