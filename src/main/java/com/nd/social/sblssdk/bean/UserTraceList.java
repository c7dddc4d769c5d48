/*
 * Jackson-mapped page of UserTrace records, read from "items", with "count" taken from the same
 * response. SLBSDao.getUserTraceList returns it and asks the server to include the count only when
 * its limit is positive.
 */
package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class UserTraceList implements Serializable {


    private static final long serialVersionUID = -3285118211997191186L;
    @JsonProperty("items")
    protected List<UserTrace> items;

    public UserTraceList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<UserTrace> getItems() {
        return items;
    }

    public void setItems(List<UserTrace> items) {
        this.items = items;
    }
    @JsonProperty("count")
    protected int count;

    public int getCount() {
        return count;
    }
    public void setCount(int pCount) {
        this.count = pCount;
    }


}
