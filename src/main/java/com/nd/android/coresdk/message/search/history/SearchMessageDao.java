/*
 * Builds the URL for a keyword and time-range search across all conversations. The response is
 * typed to MessageSoughtResultList, which holds one entry per conversation with its match count.
 */
package com.nd.android.coresdk.message.search.history;

import android.net.Uri;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.HistoryMsgConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 搜索消息记录
 *
 */
public class SearchMessageDao extends SimpleDao<MessageSoughtResultList> {

    private final String keyword;
    private final String beginTime;
    private final String endTime;
    private final int limit;
    private final long offset;

    /**
     *
     * @param keyword 关键字
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param limit 分页数目
     * @param offset 分页起始值
     */
    public SearchMessageDao(final String keyword,
                            final String beginTime,
                            final String endTime,
                            final int limit,
                            final long offset) {
        // The values are URI-encoded once here. For example, a keyword with a space is stored as
        // "%20" and inserted unchanged later.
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
        String url = String.format(HistoryMsgConfig.getHistoryMsgService()
                        + "api/msg/actions/statistic?keyword=%s&begin_time=%s&end_time=%s",
                 keyword, beginTime, endTime);

        // Paging is appended only for positive values, so offset 0 or limit 0 leaves that
        // parameter out.
        if (offset > 0) {
            url += "&$offset=" + offset;
        }

        if (limit > 0) {
            url += "&$limit=" + limit;
        }

        // filter=1 is always appended last. For example, keyword "hi" with limit 20 and offset 0
        // ends with "&end_time=<end>&$limit=20&filter=1".
        url+="&filter=1";
        return url;
    }
}
