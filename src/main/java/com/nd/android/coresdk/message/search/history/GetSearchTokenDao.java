/*
 * Points a SimpleDao at the sessions resource of one conversation on the history message service,
 * typed to GetSearchTokenResult.
 */
package com.nd.android.coresdk.message.search.history;

import com.nd.android.coresdk.common.SimpleDao;
import com.nd.android.coresdk.common.environmentConfig.HistoryMsgConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取会话的查询session
 *
 */
public class GetSearchTokenDao extends SimpleDao<GetSearchTokenResult> {

    private String conversationId;

    public GetSearchTokenDao(String conversationId) {
        this.conversationId = conversationId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The service base is joined to the path before formatting. The conversation id fills the
        // single %s unencoded, so "abc" gives <base>api/conversations/abc/sessions.
        return String.format(HistoryMsgConfig.getHistoryMsgService() + "api/conversations/%s/sessions", conversationId);
    }

}
