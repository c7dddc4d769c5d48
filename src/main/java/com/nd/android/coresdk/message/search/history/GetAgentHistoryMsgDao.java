/*
 * Fetches the messages around a given message in an agent conversation from the history message
 * service. The method builds a full GET URL and has RestDao parse the response body into a
 * SearchHistoryMsgResult.
 */
package com.nd.android.coresdk.message.search.history;

import com.nd.android.coresdk.common.environmentConfig.HistoryMsgConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取会话相关的历史消息dao
 */
public class GetAgentHistoryMsgDao extends RestDao<SearchHistoryMsgResult> {

    public GetAgentHistoryMsgDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SearchHistoryMsgResult get(final String agent, final long msgId, final int count, final int direction) throws DaoException {

        final int MAX_COUNT = 500;
        final int defaultCount = 15;

        // Clamps the requested count to the range 15..500. For example, 1000 becomes 500, 3
        // becomes 15 and 40 stays 40, so a count of 0 or a negative count still asks for 15.
        int limit = count <= MAX_COUNT ? count : MAX_COUNT;
        limit = limit >= defaultCount ? limit : defaultCount;

        StringBuilder builder = new StringBuilder(getResourceUri());
        // Unlike the other query values here, the agent value is appended as given, with no URI
        // encoding.
        builder.append("api/agent_message/actions/context?agent_user=").append(agent)
                .append("&msg_id=").append(msgId)
                .append("&dir=").append(direction)
                .append("&$limit=").append(limit);

        String url = builder.toString();

        return get(url, null, SearchHistoryMsgResult.class);
    }

    @Override
    protected String getResourceUri() {
        return HistoryMsgConfig.getHistoryMsgService();
    }
}
