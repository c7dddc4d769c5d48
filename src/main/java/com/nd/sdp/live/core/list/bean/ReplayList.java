/*
 * Page of ReplayEntity items parsed from JSON. total comes from the total key, not from the list
 * size. Absent keys leave items null and total zero.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplayList {
    @JsonProperty("items")
    public List<ReplayEntity> items;
    @JsonProperty("total")
    public long total;

    public ReplayList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
