/*
 * Binds a paged, cross-conversation search response. Its items list holds one SoughtMessage per
 * matching conversation, and its offset is the paging position. getSearchedMessageList hands the
 * items out under the ISoughtMessage interface.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageSoughtResultList  implements ISoughtResult {

    public MessageSoughtResultList() {
        // Starting with an empty list keeps items non-null unless Jackson or setItems later
        // replaces it with null.
        items = new ArrayList<SoughtMessage>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 翻页使用offset
     */
    @JsonProperty("offset")
    private long offset;

    @JsonProperty("items")
    @JsonSerialize(contentAs = SoughtMessage.class)
    private List<SoughtMessage> items;

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public List<ISoughtMessage> getSearchedMessageList() {
        // Each call builds a new list, so callers can change it without touching items. A null
        // items yields an empty list.
        ArrayList<ISoughtMessage> list = new ArrayList<ISoughtMessage>();
        if (null != items) {
            list.addAll(items);
        }
        return list;
    }

    public List<SoughtMessage> getItems() {
        return items;
    }

    public void setItems(final List<SoughtMessage> items) {
        this.items = items;
    }

    public void setOffset(final long offset) {
        this.offset = offset;
    }
}
