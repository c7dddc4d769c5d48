/*
 * Builds the URL for a keyword and time-range search inside one conversation, which the path
 * identifies. Paging is optional, and the results are typed to SearchHistoryMsgResult through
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
public class SearchConversationMessageDao extends SimpleDao<SearchHistoryMsgResult> {

    private String conversationId;

    private final String keyword;
    private final String beginTime;
    private final String endTime;
    private final int limit;
    private final long offset;

    public SearchConversationMessageDao(final String conversationId,
                                        final String keyword,
                                        final String beginTime,
                                        final String endTime,
                                        final int limit,
                                        final long offset) {
        // The conversation id goes into the URL path without encoding, while the keyword and times
        // are encoded below.
        this.conversationId = conversationId;
        this.keyword = Uri.encode(keyword);
        this.beginTime = Uri.encode(beginTime);
        this.endTime = Uri.encode(endTime);
        this.limit = limit;
        this.offset = offset;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The format takes four %s values in order: the conversation id, keyword, begin time and
        // end time.
        String url = String.format(HistoryMsgConfig.getHistoryMsgService()
                        + "api/msg/%s/actions/search?keyword=%s&begin_time=%s&end_time=%s",
                conversationId, keyword, beginTime, endTime);

        // Offset and limit are appended only when greater than zero. Offset 0 with limit 15 adds
        // just "&$limit=15".
        if (offset > 0) {
            url += "&$offset=" + offset;
        }

        if (limit > 0) {
            url += "&$limit=" + limit;
        }

        return url;
    }
}
