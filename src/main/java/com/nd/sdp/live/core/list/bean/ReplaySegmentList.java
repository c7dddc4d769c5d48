/*
 * Page of ReplaySegment items with a total, parsed from JSON and Serializable. The fields are
 * public and also have getters and setters, so both routes reach the same state. The list is
 * stored and returned by reference.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.ReplaySegment;

import java.io.Serializable;
import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplaySegmentList implements Serializable {
    @JsonProperty("items")
    public List<ReplaySegment> items;
    @JsonProperty("total")
    public long total;

    public ReplaySegmentList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Returns null when the JSON had no items key.
     */
    public List<ReplaySegment> getItems() {
        return items;
    }

    public void setItems(List<ReplaySegment> items) {
        this.items = items;
    }
}
