package com.nd.android.aftersalesdk.bean.aftersale;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of after-sale requests and the count of all that the query matches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AfterSaleList implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<AfterSaleInfo> items;
    @JsonProperty("count")
    private int count;

    public List<AfterSaleInfo> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }
}
