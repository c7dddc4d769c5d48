/*
 * Jackson wrapper for a list response: "total" holds the count the server sends, and "items" holds
 * the records, each deserialized as CollectionEntityBean. The accessors are @JsonIgnore, so only
 * these two fields map to JSON.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionEntityListBean implements Serializable {

    @JsonProperty("total")
    protected int mTotal = 0;
    /**
     * contentAs names the element type for Jackson. Because the list starts empty, a response
     * without "items" gives an empty list, not null. getItems returns this same list, not a copy.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = CollectionEntityBean.class)
    protected List<CollectionEntityBean> items = new ArrayList<>();

    public CollectionEntityListBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public int getTotal() {
        return mTotal;
    }

    @JsonIgnore
    public void setTotal(int pTotal) {
        mTotal = pTotal;
    }

    @JsonIgnore
    public List<CollectionEntityBean> getItems() {
        return items;
    }

    @JsonIgnore
    public void setItems(List<CollectionEntityBean> pItems) {
        this.items = pItems;
    }
}
