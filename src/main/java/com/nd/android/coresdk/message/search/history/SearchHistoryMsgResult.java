/*
 * Binds the responses of the conversation search and the message-context request: a count of
 * matches and the matched HistoryMsg items.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索会话记录的结果
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchHistoryMsgResult implements IHistoryMsgResult {

    public SearchHistoryMsgResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<HistoryMsg> getHistoryMsgs() {
        // A missing items key yields a fresh empty list rather than null. Anything added to that
        // list is not kept.
        if(items == null) return new ArrayList<HistoryMsg>();
        return items;
    }

    /**
     * This reports total as the response gives it, and it is 0 when the key is absent.
     */
    public long getSearchTotalCout() {
        return total;
    }

    @JsonProperty("total")
    private long total;//搜索结果总数

    @JsonProperty("items")
    @JsonDeserialize(contentAs = HistoryMsg.class)
    private List<HistoryMsg> items;


}
