/*
 * Jackson bean that carries the "fail_ids" array from a response as a list of Long values. The
 * list starts empty, so a response without that key gives an empty list, not null. getItems
 * returns the stored list itself.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class OperationRespBean {

    @JsonProperty("fail_ids")
    @JsonDeserialize(contentAs = Long.class)
    protected List<Long> items = new ArrayList<>();

    public OperationRespBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public List<Long> getItems() {
        return items;
    }

    @JsonIgnore
    public void setItems(List<Long> pItems) {
        this.items = pItems;
    }
}
