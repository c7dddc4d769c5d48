/*
 * Wraps a page of areas taken from the JSON "items" array, together with the "count" value the
 * response reports.
 */
package com.nd.social.trade.sdk.address.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AreaList {
    @JsonProperty(value = "items")
    private List<Area> items;
    @JsonProperty(value = "count")
    private int count;

    public AreaList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Area> getList() {
        return items;
    }

    public void setList(List<Area> list) {
        this.items = list;
    }

    /**
     * count is returned as it was sent and is not checked against the size of items; it is 0 when
     * the key is absent.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
