/*
 * Builds the URL for a keyword and time-range search within one agent conversation on the history
 * message service. Paging is optional. The results are typed to SearchHistoryMsgResult through
 * SimpleDao.
 */
package com.nd.android.coresdk.message.search.history;

import android.net.Uri;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.HistoryMsgConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 搜索会话记录
 *
 */
public class SearchAgentConversationMessageDao extends SimpleDao<SearchHistoryMsgResult> {

    private String agentUser;

    private final String keyword;
    private final String startTime;
    private final String endTime;
    private final int limit;
    private final long offset;

    public SearchAgentConversationMessageDao(final String conversationId,
                                             final String keyword,
                                             final String beginTime,
                                             final String endTime,
                                             final int limit,
                                             final long offset) {
        // The conversation id is kept as the agent_user value and, unlike the other text
        // parameters, is not URI-encoded.
        this.agentUser = conversationId;
        // Each value is percent-escaped once here, so getResourceUri inserts them as they are.
        this.keyword = Uri.encode(keyword);
        this.startTime = Uri.encode(beginTime);
        this.endTime = Uri.encode(endTime);
        this.limit = limit;
        this.offset = offset;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        String url = String.format(HistoryMsgConfig.getHistoryMsgService()
                        + "api/agent_message/actions/search?agent_user=%s&keyword=%s&start=%s&end=%s",
                agentUser, keyword, startTime, endTime);

        // Paging parameters are added only when positive, so 0 omits them. For example, offset 20
        // and limit 10 append "&$offset=20&$limit=10", while offset 0 and limit 10 append only
        // "&$limit=10".
        if (offset > 0) {
            url += "&$offset=" + offset;
        }

        if (limit > 0) {
            url += "&$limit=" + limit;
        }

        return url;
    }
}
